/*
 * Persists two values of the backgrounds screen in a Preferences DataStore: the grid's last
 * first-visible index and the last picked background url. Both flows re-emit on every write, and
 * each save is a suspending edit that replaces the single stored value.
 */
package com.ixnerex.backgrounds.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The delegate at the top level gives one DataStore per file name for the process; a second
 * instance on the same file would fail.
 */
private val Context.backgroundsDataStore by preferencesDataStore(name = "backgrounds_settings")

/** Where the backgrounds list stood and which background was picked last. */
@Singleton
class BackgroundScrollDataStore @Inject constructor(@ApplicationContext private val context: Context) {
    private val lastScrollKey = intPreferencesKey("lastScroll")
    private val lastSelectedKey = stringPreferencesKey("lastSelectedBackground")

    // A missing key reads as 0, so a first launch opens the grid at its top.
    val lastScroll: Flow<Int> = context.backgroundsDataStore.data.map { it[lastScrollKey] ?: 0 }
    // A missing key reads as an empty string.
    val lastSelectedBackground: Flow<String> = context.backgroundsDataStore.data.map { it[lastSelectedKey] ?: "" }

    suspend fun saveLastScroll(index: Int) {
        context.backgroundsDataStore.edit { it[lastScrollKey] = index }
    }

    suspend fun saveLastSelectedBackground(url: String) {
        context.backgroundsDataStore.edit { it[lastSelectedKey] = url }
    }
}
