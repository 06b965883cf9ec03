/*
 * Keeps the song trim as start and end percentages and converts it to and from JSON text.
 */
package com.garlero.engine.compilation

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** The trim of the song, in percent of its length. */
@Serializable
data class AudioConfig(val startProgress: Float = 0f, val endProgress: Float = 100f) {
    fun persistToString(): String = Json.encodeToString(serializer(), this)

    companion object {
        // Never returns null: a null or unparsable string gives AudioConfig(), the whole song from
        // 0f to 100f.
        fun retrieveFromString(value: String?): AudioConfig =
            value?.let { runCatching { Json.decodeFromString(serializer(), it) }.getOrNull() } ?: AudioConfig()
    }
}
