/*
 * Turns each DataStore Preferences snapshot into a list of SettingAppInfo by JSON-decoding every
 * string under APP_INFO_KEY, then passes the list to the wrapped collector.
 */
package com.garlero.settings.data.storage

import androidx.datastore.preferences.core.Preferences
import com.garlero.settings.model.SettingAppInfo
import kotlinx.coroutines.flow.FlowCollector

class AppInfoLocalStorageMapCollector<T>(
    private val collector: FlowCollector<List<SettingAppInfo>>,
    private val storage: AppInfoLocalStorage
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A missing key yields an empty list rather than an error.
        val stringSet =
            (value as Preferences)[AppInfoLocalStorage.APP_INFO_KEY] ?: emptySet()
        val list = stringSet.map { storage.json.decodeFromString<SettingAppInfo>(it) }
        collector.emit(list)
    }

}
