/*
 * Holds a drop shadow and converts it among three forms: the model, a serializable copy and a
 * mutable JSON entity. Each conversion copies radius, dx, dy and color unchanged, in both
 * directions.
 */
package com.garlero.engine.scene.text.shadow

import kotlinx.serialization.Serializable

/** A drop shadow: blur [radius], offset ([dx], [dy]) and ARGB [color]. */
data class ShadowConfig(val radius: Float, val dx: Float, val dy: Float, val color: Int) {
    companion object {
        fun fromSerializable(data: ShadowConfigSerializable) = ShadowConfig(data.radius, data.dx, data.dy, data.color)
        fun fromSerializableEntity(data: ShadowConfigJsonEntity) = ShadowConfig(data.radius, data.dx, data.dy, data.color)
    }
}

@Serializable
data class ShadowConfigSerializable(val radius: Float, val dx: Float, val dy: Float, val color: Int)

/** The JSON-entity form of a shadow. */
data class ShadowConfigJsonEntity(var radius: Float = 0f, var dx: Float = 0f, var dy: Float = 0f, var color: Int = 0)

/**
 * The inverse of fromSerializable; a round trip gives an equal ShadowConfig.
 */
fun ShadowConfig.getSerializable() = ShadowConfigSerializable(radius, dx, dy, color)
fun ShadowConfig.getSerializableEntity() = ShadowConfigJsonEntity(radius, dx, dy, color)
