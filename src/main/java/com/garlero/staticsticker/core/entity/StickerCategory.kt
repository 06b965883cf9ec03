package com.garlero.staticsticker.core.entity

/** A sticker category as the screens show it: the stored category and whether the user starred it. */
data class StickerCategory(
    val id: Int,
    val title: String,
    val imageUrl: String,
    val thumbnailImageUrl: String,
    val paid: Boolean,
    val position: Int,
    val updatedAt: Long,
    val createdAt: Long,
    val isFavourite: Boolean,
)
