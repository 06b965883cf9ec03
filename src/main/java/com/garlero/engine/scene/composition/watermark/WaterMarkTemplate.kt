/*
 * Puts an existing label in a horizontal composition and places an icon before it when the
 * drawable resource loads. It also converts to and from WaterMarkTemplateSerializable, which
 * carries the base state, the label and the resource id.
 */
package com.garlero.engine.scene.composition.watermark

import com.garlero.engine.scene.ResourceDrawableLoader
import com.garlero.engine.scene.composition.HorizontalCompositionElement
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.text.StageLabel

class WaterMarkTemplate internal constructor(
    private val iconResId: Int,
    loader: ResourceDrawableLoader,
    private val stageLabel: StageLabel
) : HorizontalCompositionElement() {

    init {
        val icon = loader.load(iconResId)
        // When the resource loads as null, only the label is added. iconResId is still kept and
        // serialized.
        if (icon != null) {
            element {
                // The icon is scaled by 1.2 on each side, so a 50×40 bitmap gives a 60×48 sticker.
                val width = icon.width * 1.2f
                val height = icon.height * 1.2f
                // The sticker gets a no-op loader because its bitmap is assigned directly.
                val sticker = StageSticker(
                    loader = StickerLoader { _, _, _ -> },
                    width = width,
                    height = height
                ).also {
                    it.currentBitmap = icon
                    // The label's opacity is copied once, here at construction.
                    it.fillColor = it.fillColor.copy(
                        opacity = stageLabel.fillColor.opacity
                    )
                }
                sticker
            }
        }
        element { stageLabel }
    }

    val serializable
        get() = WaterMarkTemplateSerializable(
            basicSerializable, stageLabel.serializable, iconResId
        )

    companion object {
        fun createFrom(
            data: WaterMarkTemplateSerializable,
            loader: ResourceDrawableLoader
        ): WaterMarkTemplate {
            // The label is rebuilt with a no-op loader. restore runs after the constructor, so the
            // icon and label are already added when the base state is applied.
            return WaterMarkTemplate(
                iconResId = data.iconResId,
                loader = loader,
                stageLabel = StageLabel.createFrom(data.label, StickerLoader { _, _, _ -> })
            ).also {
                it.restore(data.basic)
            }
        }
    }
}
