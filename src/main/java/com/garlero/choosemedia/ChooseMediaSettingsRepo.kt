/*
 * Stores the chooser's last media type in chooseMediaDataStore and reads it back as a Flow.
 */
package com.garlero.choosemedia

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.garlero.choosemedia.ui.ChooseMediaType
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ChooseMediaSettingsRepo @Inject constructor(@ApplicationContext private val context: Context) {

    /** The last shown media type; GALLERY when nothing is stored yet. */
    val lastMediaType: Flow<ChooseMediaType?> = flow {
        context.chooseMediaDataStore.data.collect(LastTabIndexCollector(ChooseMediaTypeCollector<Int>(this)))
    }

    suspend fun saveLastMediaType(type: ChooseMediaType) {
        // Stores the enum ordinal, so reordering ChooseMediaType changes which type a stored value
        // reads back as.
        context.chooseMediaDataStore.edit { it[SettingsDataStore.PreferencesKeys.lastTabIndex] = type.ordinal }
    }
}
