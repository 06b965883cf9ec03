/*
 * Null-tolerant type checks on stage elements; a null receiver gives false.
 */
package com.garlero.sidly.common

import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.sticker.GifStickerMovie
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.text.StageLabel

val StageElement?.isLabel
    get() = this is StageLabel

/**
 * Checks GifStickerMovie, not StageSticker; isStageSticker covers the latter.
 */
val StageElement?.isSticker
    get() = this is GifStickerMovie

val StageElement?.isStageSticker
    get() = this is StageSticker
