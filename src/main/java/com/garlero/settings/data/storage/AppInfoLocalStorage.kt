/*
 * Caches the details of the other apps (SettingAppInfo as JSON strings in one string-set key of a
 * preferences DataStore), so the settings list shows them without fetching again.
 */
package com.garlero.settings.data.storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.garlero.settings.model.SettingAppInfo
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

private val Context.appInfoStore: DataStore<Preferences> by preferencesDataStore(name = "apps_info_store")

class AppInfoLocalStorage @Inject constructor(@ApplicationContext ctx: Context) {
    private val store = ctx.applicationContext.appInfoStore
    val json = Json { ignoreUnknownKeys = true }

    val items: Flow<List<SettingAppInfo>> = flow { store.data.collect(AppInfoLocalStorageMapCollector(this, this@AppInfoLocalStorage)) }

    /** Replaces the cached entry of the same package. */
    suspend fun save(item: SettingAppInfo) {
        store.edit { prefs ->
            val others = (prefs[APP_INFO_KEY] ?: emptySet())
                .filter { json.decodeFromString<SettingAppInfo>(it).packageName != item.packageName }
            prefs[APP_INFO_KEY] = others.toSet() + json.encodeToString(SettingAppInfo.serializer(), item)
        }
    }

    companion object {
        val APP_INFO_KEY = stringSetPreferencesKey("app_info")
    }
}
