/*
 * Forwards the stored last tab index from each emitted Preferences snapshot, using 0 when the key
 * has never been written.
 */
package com.garlero.choosemedia

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LastTabIndexCollector<T>(private val collector: FlowCollector<Int>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as Preferences)[SettingsDataStore.PreferencesKeys.lastTabIndex] ?: 0)
    }
}
