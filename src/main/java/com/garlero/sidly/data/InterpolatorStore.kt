/*
 * Combines a fixed list of built-in interpolator descriptors with custom ones kept as JSON strings
 * in InterpolatorDataStore, and exposes them together as one Flow. Each read decodes every stored
 * string into a CustomInterpolatorModel and copies its fields into a CustomInterpolatorDescriptor.
 * Adding a custom interpolator gives it a title built from the stored ordinal plus one. Removing
 * one decodes the stored strings again and matches on id.
 */
package com.garlero.sidly.data

import android.content.Context
import android.util.Log

import com.garlero.engine.interpolator.CustomInterpolatorDescriptor
import com.garlero.engine.interpolator.CustomInterpolatorModel
import com.garlero.engine.interpolator.InterpolatorDescriptor
import com.garlero.engine.interpolator.PredefinedInterpolatorDescriptor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

class InterpolatorStore (context: Context) {

    companion object {
        private val predefined = listOf(
            PredefinedInterpolatorDescriptor(
                id = "ACCELERATE",
                title = "T1"
            ),
            PredefinedInterpolatorDescriptor(
                id = "BOUNCE",
                title = "T2"
            ),
            PredefinedInterpolatorDescriptor(
                id = "ACCELERATE_DECELERATE",
                title = "T3"
            )
        )

        /**
         * Has the same id and title as the third predefined entry.
         */
        val default = PredefinedInterpolatorDescriptor(
            id = "ACCELERATE_DECELERATE",
            title = "T3"
        )
    }

    private val datastore = InterpolatorDataStore(context)

    /**
     * Every emission of the stored set rebuilds the whole list, so callers always see the
     * predefined entries followed by the current custom ones.
     */
    val interpolators: Flow<List<InterpolatorDescriptor>> = datastore.interpolatorSet.map { set ->
        Log.d("BA_asdg", "read datastore raw set is : ${set.size} $set")
        val custom = set.mapNotNull {
            Json.decodeFromString<CustomInterpolatorModel>(it)
        }.map {
            CustomInterpolatorDescriptor(
                id = it.id,
                title = it.title,
                points = it.points,
                durationSeconds = it.durationSeconds
            )
        }
        // The predefined entries come first, and the custom ones follow in the set's iteration
        // order.
        predefined + custom
    }

    suspend fun addCustomInterpolator(descriptor: CustomInterpolatorDescriptor) {
        // A missing or empty ordinal flow counts as 0, so the first title is R01. An ordinal of 4
        // gives R05, and 12 gives R13.
        val id = (datastore.ordinal.firstOrNull()?:0) + 1
        // Title is "R" followed by the next ordinal, zero-padded to two digits
        val title = "${"R${if (id <10) "0" else ""}$id"}"
        datastore.add(descriptor.serializeToString(title))
    }

    /**
     * Only the first stored string whose decoded id matches is removed. If none matches, the
     * method returns without touching the store.
     */
    suspend fun removeCustomInterpolator(descriptor: CustomInterpolatorDescriptor) {
        // The stored string of the descriptor's id is removed: the one the editor holds after Apply
        // has no stored title.
        datastore.remove(
            datastore.interpolatorSet.first().firstOrNull { Json.decodeFromString<CustomInterpolatorModel>(it).id == descriptor.id } ?: return
        )
    }
}
