package com.garlero.choosemedia.gallery

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

/** Which kinds of gallery media a chooser shows. */
enum class SelectGalleryMediaMode { IMAGE, VIDEO, GIF }

enum class PhotoModelType { IMAGE, VIDEO, GIF }

/** One gallery item: its content uri as a string, kind, and duration in ms (0 for images). */
data class PhotoModel(
    val fullUri: String,
    val isVideo: Boolean,
    val type: PhotoModelType,
    val duration: Long = 0
)

const val ALL_FOLDERS = "All"

val Context.galleryDataStore: DataStore<Preferences> by preferencesDataStore(name = "gallery_settings")

object GallerySettingsDataStore {
    object PreferencesKeys {
        val lastScroll = intPreferencesKey("lastScroll")
        val lastUsedFolder = stringPreferencesKey("lastUsedFolder")
    }
}

/** Seconds as m:ss, e.g. 65 gives "1:05". */
fun formatDuration(sec: Long): String = String.format("%d:%02d", sec / 60, sec % 60)
