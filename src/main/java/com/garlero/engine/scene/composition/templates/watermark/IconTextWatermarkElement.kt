/*
 * Builds a horizontal composition of a 64×64 icon sticker, a 24-unit spacer and a text label,
 * added in that order. It exposes one color that is applied to both the label and the sticker.
 */
package com.garlero.engine.scene.composition.templates.watermark

import android.graphics.Color
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.PaddingValues
import com.garlero.engine.scene.StageColorableElement
import com.garlero.engine.scene.composition.HorizontalCompositionElement
import com.garlero.engine.scene.composition.templates.Spacer
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.text.StageLabel

internal class IconTextWatermarkElement(
    stickerPath: String? = null,
    text: String,
    textSize: Float = 60f,
    stickerLoader: StickerLoader
) : HorizontalCompositionElement(), StageColorableElement {

    private lateinit var sticker: StageSticker
    /**
     * The getter reads only the label's fill, while the setter writes both the label and the
     * sticker. Both are assigned in init, so they are set before any outside caller can reach this
     * property.
     */
    override var color: ElementColorModel
        get() = label.fillColor
        set(value) {
            label.fillColor = value
            sticker.fillColor = value
        }
    lateinit var label: StageLabel
        private set

    init {
        element {
            StageSticker(loader = stickerLoader, width = 64f, height = 64f).also { sticker ->
                sticker.metaData["icon"] = "true"
                sticker.currentStickerPath = stickerPath
                this.sticker = sticker
            }
        }
        Spacer(24f)
        element {
            // The label starts with a transparent background, white fill, the given text size and
            // zero padding on all four sides.
            StageLabel(text = text).apply {
                backgroundColor = ElementColorModel.TRANSPARENT
                this.textSize = textSize
                fillColor = ElementColorModel(Color.WHITE)
                extraPadding = PaddingValues(0f, 0f, 0f, 0f)
            }.also { label = it }
        }
    }
}
