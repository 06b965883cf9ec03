/*
 * Keeps a set of interpolator strings and an int counter in the context's Preferences DataStore.
 * Two flows expose them, giving an empty set and 0 when unset. add and remove each change them
 * inside one edit transaction.
 */
package com.garlero.sidly.data

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class InterpolatorDataStore(context: Context) {

    private val dataStore: DataStore<Preferences> = context.interpolatorDataStore

    // Чтение значения
    val interpolatorSet: Flow<Set<String>> = dataStore.data
        .map { preferences ->
            preferences[PreferencesKeys.interpolatorsKey] ?: setOf()
        }

    val ordinal: Flow<Int> = dataStore.data
        .map { preferences ->
            preferences[PreferencesKeys.ordinal] ?: 0
        }

    suspend fun add(value: String) {
        dataStore.edit { preferences ->
            var count = preferences[PreferencesKeys.ordinal] ?: 0
            // The counter rises even when the value is already in the set, so adding "a" twice
            // leaves ordinal 2 and the set {"a"}.
            count++
            preferences[PreferencesKeys.ordinal] = count
            val current = preferences[PreferencesKeys.interpolatorsKey] ?: setOf()
            val updated = current + value
            Log.d("BA_", "add: interpolator to datastore $updated")
            preferences[PreferencesKeys.interpolatorsKey] = updated
        }
    }

    /**
     * The ordinal is left as is, and a missing key is written back as an empty set.
     */
    suspend fun remove(value: String) {
        dataStore.edit { preferences ->

            preferences[PreferencesKeys.interpolatorsKey] =
                preferences[PreferencesKeys.interpolatorsKey].orEmpty().toMutableSet().apply { remove(value) }
        }
    }

    // Хранение настроек и значений
    private object PreferencesKeys {
        /**
         * The stored data is found by these key names, so renaming one drops access to values
         * saved under the old name.
         */
        val interpolatorsKey =
            stringSetPreferencesKey("custom_interpolators")
        val ordinal = intPreferencesKey("ordinal")
    }
}
