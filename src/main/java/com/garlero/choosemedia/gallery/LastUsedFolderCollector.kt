/*
 * Forwards the last used gallery folder from each emitted Preferences snapshot, defaulting to
 * "All" when nothing is stored; the upstream must emit Preferences.
 */
package com.garlero.choosemedia.gallery

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LastUsedFolderCollector<T>(private val collector: FlowCollector<String?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(
            (value as Preferences)[GallerySettingsDataStore.PreferencesKeys.lastUsedFolder] ?: "All"
        )
    }
}
