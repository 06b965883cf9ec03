/*
 * Reads the device's images and videos from MediaStore for the gallery tab, grouped into folders
 * (buckets). The chosen folder and the grid's scroll position are kept in GallerySettingsDataStore.
 */
package com.garlero.choosemedia.gallery

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no item list of its own. Each photos() collector runs the MediaStore query again, and the
 * folder list is a side result of the latest query.
 */
@HiltViewModel
class GalleryVM @Inject constructor(@ApplicationContext private val context: Context) : ViewModel() {

    /**
     * Bumped only to make photos() query again; the number means nothing except that it changed,
     * for example 0 to 1 after refresh().
     */
    private val mediaChanged = MutableStateFlow(0)

    /**
     * Until the store is read this holds ALL_FOLDERS, which is also the value when the key is
     * missing. Because sharing is eager, photos() may load ALL_FOLDERS first and then the stored
     * folder.
     */
    val selectedFolder: StateFlow<String> = flow<String?> {
        context.galleryDataStore.data.collect(LastUsedFolderCollector<Preferences>(this))
    }.map { it ?: ALL_FOLDERS }.stateIn(viewModelScope, SharingStarted.Eagerly, ALL_FOLDERS)

    /**
     * This flow is cold, so each collector reads the store anew.
     */
    val lastScroll: Flow<Int> = flow { context.galleryDataStore.data.collect(LastScrollCollector<Preferences>(this)) }

    /**
     * Starts as just ALL_FOLDERS and is replaced as a whole after every query.
     */
    private val _folders = MutableStateFlow(listOf(ALL_FOLDERS))
    val folders: StateFlow<List<String>> = _folders.asStateFlow()

    /** Items of [modes] in the selected folder, newest first; reloaded when the folder changes or [refresh] is called. */
    fun photos(modes: List<SelectGalleryMediaMode>): Flow<List<PhotoModel>> =
        combine(selectedFolder, mediaChanged) { folder, _ -> folder }.let { folders ->
            flow { folders.collect { emit(loadPhotos(modes, it)) } }
        }

    /** Reads MediaStore again, e.g. after the read permission was granted. */
    fun refresh() {
        // A new value makes the combine in photos() emit again even when the folder is unchanged.
        mediaChanged.value++
    }

    fun selectFolder(folder: String) {
        // Only the store is written here; selectedFolder and then photos() pick up the new folder
        // from the store.
        viewModelScope.launch {
            context.galleryDataStore.edit { it[GallerySettingsDataStore.PreferencesKeys.lastUsedFolder] = folder }
        }
    }

    /** Stores where the grid stands, so the next gallery opens there. */
    suspend fun resetGalleryScroll(state: LazyGridState) {
        // The index is read before the suspending edit, so the stored value is where the grid
        // stood at the call. It counts the grid's full-width folder header as item 0.
        val index = state.firstVisibleItemIndex
        context.galleryDataStore.edit { it[GallerySettingsDataStore.PreferencesKeys.lastScroll] = index }
    }

    /**
     * Runs on IO and scans every image and video, newest first, keeping those whose kind is in
     * modes. Folders are gathered before the folder filter, so the list shows every folder holding
     * a wanted item, not only the chosen folder.
     */
    suspend fun loadPhotos(modes: List<SelectGalleryMediaMode>, folder: String): List<PhotoModel> =
        withContext(Dispatchers.IO) {
            val result = mutableListOf<PhotoModel>()
            // A sorted set merges duplicate folder names and orders them alphabetically after
            // ALL_FOLDERS.
            val buckets = sortedSetOf<String>()
            val projection = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DURATION
            )
            // The Files collection holds both media types; the two args fill the IN list.
            val selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE} IN (?, ?)"
            val args = arrayOf(
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
            )
            context.contentResolver.query(
                MediaStore.Files.getContentUri("external"), projection, selection, args,
                "${MediaStore.MediaColumns.DATE_ADDED} DESC"
            )?.use { c ->
                while (c.moveToNext()) {
                    val id = c.getLong(0)
                    val isVideo = c.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    // Video is checked first, so only non-video rows with mime image/gif become
                    // GIF.
                    val type = when {
                        isVideo -> PhotoModelType.VIDEO
                        c.getString(2) == "image/gif" -> PhotoModelType.GIF
                        else -> PhotoModelType.IMAGE
                    }
                    // Items without a bucket name fall into a folder with an empty name.
                    val bucket = c.getString(3) ?: ""
                    // The two enums share their names, so a GIF item maps to
                    // SelectGalleryMediaMode.GIF. An item of a kind not asked for is dropped
                    // before its folder is counted.
                    if (SelectGalleryMediaMode.valueOf(type.name) !in modes) continue
                    buckets += bucket
                    if (folder != ALL_FOLDERS && bucket != folder) continue
                    // The item's uri is built on the Video or Images collection according to its
                    // kind, with the Files row id appended.
                    val base = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    result += PhotoModel(
                        ContentUris.withAppendedId(base, id).toString(), isVideo, type,
                        if (isVideo) c.getLong(4) else 0
                    )
                }
            }
            // Setting a MutableStateFlow from the IO thread is allowed, and the latest query's
            // folders replace the previous list.
            _folders.value = listOf(ALL_FOLDERS) + buckets
            result
        }
}
