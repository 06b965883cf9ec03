package com.garlero.engine.scene.sticker

import android.graphics.Bitmap
import com.garlero.engine.scene.BasicStageElement

/** Loads the image at [path] (file path, uri or url) and answers through one of the callbacks. */
fun interface StickerLoader {
    fun load(path: String, onError: () -> Unit, onBitmap: (Bitmap) -> Unit)
}

/** A callback that runs on its first invocation only. */
class OneTimeCall<T>(private val call: (T) -> Unit) {
    private var done = false

    operator fun invoke(target: T) {
        if (done) return
        done = true
        call(target)
    }
}

/** What a sticker shows; kept in the element's meta data. */
enum class StickerType { STICKER, MEDIA, LOGO, DOODLE, GIF }

private const val TYPE_KEY = "sticker_type"

var BasicStageElement.type: StickerType
    get() = metaData[TYPE_KEY]?.let { v -> StickerType.values().firstOrNull { it.name == v } } ?: StickerType.STICKER
    set(value) {
        metaData[TYPE_KEY] = value.name
    }

@JvmName("typeOf")
fun getType(element: BasicStageElement): StickerType = element.type

/** How a sticker's image is cut. */
enum class ClipType { NONE, SQUARE, CIRCLE }

data class ElementClipConfig(val type: ClipType, val roundRadius: Float)
