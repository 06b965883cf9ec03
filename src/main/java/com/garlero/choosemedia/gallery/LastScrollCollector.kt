/*
 * Forwards the saved gallery scroll position from each emitted Preferences snapshot, defaulting to
 * 0 when no value is stored; the upstream must emit Preferences.
 */
package com.garlero.choosemedia.gallery

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LastScrollCollector<T>(private val collector: FlowCollector<Int>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(
            (value as Preferences)[GallerySettingsDataStore.PreferencesKeys.lastScroll] ?: 0
        )
    }
}
