package com.garlero.staticsticker.core.entity

import com.garlero.engine.scene.ElementColorModel

/** A sticker as the screens hand it on; [elementColor] is the tint chosen for it, if any. */
data class StickerEntity(
    val id: Int,
    val categoryId: Int,
    val imageUrl: String,
    val thumbnailImageUrl: String,
    val position: Int,
    val elementColor: ElementColorModel? = null,
)
