/*
 * Sticker record linked to its category by categoryId, with presets and a cached flag that has no
 * default.
 */
package com.garlero.sidly.core.entity

data class StickerEntity(
    val id: String,
    val categoryId: String,
    val imageUrl: String,
    val position: Int,
    val previewUrl: String,
    val title: String,
    val presets: List<StickerPreset>,
    val cached: Boolean
)
