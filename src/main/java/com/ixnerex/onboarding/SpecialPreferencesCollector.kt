/*
 * Wraps a map collector so that Preferences emissions arrive downstream as name-to-int maps.
 */
package com.ixnerex.onboarding

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class SpecialPreferencesCollector(private val collector: FlowCollector<Map<String, Int>>) : FlowCollector<Preferences> {

    // Maps every stored key name to its int value, 0 when absent.
    override suspend fun emit(value: Preferences) {
        // Each key is read again as an int key by its name.
        collector.emit(value.asMap().keys.associate { it.name to (value[intPreferencesKey(it.name)] ?: 0) })
    }
}
