/*
 * Stores an ElementColorModel as a serializable value with the same three fields, converting each
 * way field by field.
 */
package com.garlero.engine.scene.text

import com.garlero.engine.scene.ElementColorModel
import kotlinx.serialization.Serializable

/** The stored form of an [ElementColorModel]. */
@Serializable
data class ColorModelSerializable(val color: Int, val toColor: Int? = null, val opacity: Float = 1f)

fun ElementColorModel.toSerializable() = ColorModelSerializable(color, toColor, opacity)
fun ColorModelSerializable.toModel() = ElementColorModel(color, toColor, opacity)
