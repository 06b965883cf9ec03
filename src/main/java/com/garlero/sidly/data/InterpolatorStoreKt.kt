/*
 * Declares a Context extension for the Preferences DataStore in the file named
 * interpolators_store, which the preferencesDataStore delegate creates once per process.
 */
@file:JvmName("InterpolatorStoreKt")

package com.garlero.sidly.data

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.interpolatorDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "interpolators_store"
)
