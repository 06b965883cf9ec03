/*
 * Stores tutorial counters as named integer preferences, exposes them as a flow of maps and
 * changes them one key per edit.
 */
package com.ixnerex.onboarding

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class TutorialDataStore(context: Context) {
    private val dataStore: DataStore<Preferences> = context.getTutorialDataStore()


    /**
     * Rebuilt on each store change, mapping every stored key name to its int value, with 0 as the
     * fallback.
     */
    val intValues: Flow<Map<String, Int>> = dataStore.data.map { preferences ->
        preferences.asMap().keys.associate { it.name to (preferences[intPreferencesKey(it.name)] ?: 0) }
    }

    suspend fun saveIntValue(key: String, value: Int) {
        dataStore.edit { preferences ->
            preferences[intPreferencesKey(key)] = value
        }
    }

    /**
     * Removing a key drops it from the next map that intValues emits.
     */
    suspend fun removeIntValue(key: String) {
        dataStore.edit { preferences ->
            preferences.remove(intPreferencesKey(key))
        }
    }
}
