/*
 * DataStore of the media chooser's settings: the tab the user saw last.
 */
package com.garlero.choosemedia

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

val Context.chooseMediaDataStore: DataStore<Preferences> by preferencesDataStore(name = "choose_media_settings")

object SettingsDataStore {
    object PreferencesKeys {
        // Holds a ChooseMediaType ordinal (not a tab index), see ChooseMediaTypeCollector.
        val lastTabIndex = intPreferencesKey("lastTabIndex")
    }
}
