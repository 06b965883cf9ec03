/*
 * Value holder for a sticker category: id, title and position, all compared for equality.
 */
package com.garlero.sidly.core.entity

data class StickerCategoryEntity(
    val id: String,
    val position: Int,
    val title: String
)
