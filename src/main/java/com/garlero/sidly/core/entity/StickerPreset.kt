/*
 * Preset with an id and an ordered list of color strings, compared element by element.
 */
package com.garlero.sidly.core.entity

data class StickerPreset(
    val id: String,
    val colors: List<String>
)
