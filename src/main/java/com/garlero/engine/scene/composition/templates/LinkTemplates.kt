/*
 * Builds link badges as horizontal compositions of an icon sticker, a 20 px spacer and a label,
 * and cycles their colours through a list of designs for each service. A design pairs a plate
 * colour, used as the label background, with an ink colour shared by the label text and the icon.
 * designsOf turns a service's colours into white-on-colour designs plus one inverted design, so
 * each concrete badge only supplies those colours.
 */
package com.garlero.engine.scene.composition.templates

import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.StageColorableElement
import com.garlero.engine.scene.composition.HorizontalCompositionElement
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.text.StageLabel

/** A template whose look can be cycled through its designs. */
interface DesignChangeableTemplate {
    fun switchDesign()
}

/**
 * A link badge: the service's icon and the user's handle or link on a rounded plate. The designs
 * are plate/text colour pairs.
 */
abstract class LinkTemplateElement(
    text: String,
    iconPath: String?,
    stickerLoader: StickerLoader,
    private val designs: List<Pair<ElementColorModel, ElementColorModel>>,
) : HorizontalCompositionElement(), StageColorableElement, DesignChangeableTemplate {

    val label: StageLabel
    private val icon: StageSticker
    var design = 0
        private set

    init {
        // element() appends children in call order, so the row runs icon, spacer, label. The cast
        // is needed because element returns the base type.
        icon = element { StageSticker(loader = stickerLoader, width = 64f, height = 64f).also { it.currentStickerPath = iconPath } } as StageSticker
        Spacer(20f)
        label = element { StageLabel(text = text).apply { textSize = 48f; cornerRadius = 24f } } as StageLabel
        // applyDesign writes into label and icon, so it can only run after both children exist.
        applyDesign()
    }

    private fun applyDesign() {
        // The modulo keeps the index in range: design 3 with 2 designs picks index 1. Every
        // subclass passes the output of designsOf, which holds at least two pairs.
        val (plate, ink) = designs[design % designs.size]
        label.backgroundColor = plate
        label.fillColor = ink
        icon.fillColor = ink
    }

    override fun switchDesign() {
        // Wraps back to 0 after the last design; with three designs the sequence is 0, 1, 2, 0.
        design = (design + 1) % designs.size
        applyDesign()
    }

    /**
     * Setting color replaces the ink on both the label and the icon but leaves the plate as it is;
     * the next switchDesign brings back a design's ink.
     */
    override var color: ElementColorModel
        get() = label.fillColor
        set(value) {
            label.fillColor = value
            icon.fillColor = value
        }
}

/**
 * Plates A and B give A/white, B/white, then white/A: one pair per plate plus an inverted pair
 * that uses the first plate, so n plates give n + 1 designs.
 */
private fun designsOf(vararg plates: Long) = plates.map { ElementColorModel(it.toInt()) to ElementColorModel(0xFFFFFFFF.toInt()) } +
    listOf(ElementColorModel(0xFFFFFFFF.toInt()) to ElementColorModel(plates.first().toInt()))

class FbTemplateElement(text: String, iconPath: String?, loader: StickerLoader) : LinkTemplateElement(text, iconPath, loader, designsOf(0xFF1877F2))
class TwitterTemplateElement(text: String, iconPath: String?, loader: StickerLoader) : LinkTemplateElement(text, iconPath, loader, designsOf(0xFF1DA1F2, 0xFF000000))
class InstaTemplateElement(text: String, iconPath: String?, loader: StickerLoader) : LinkTemplateElement(text, iconPath, loader, designsOf(0xFFE1306C, 0xFF833AB4))
class YoutubeTemplateElement(text: String, iconPath: String?, loader: StickerLoader) : LinkTemplateElement(text, iconPath, loader, designsOf(0xFFFF0000))
class PinterestTemplateElement(text: String, iconPath: String?, loader: StickerLoader) : LinkTemplateElement(text, iconPath, loader, designsOf(0xFFE60023))
class MusicTemplateElement(text: String, iconPath: String?, loader: StickerLoader) : LinkTemplateElement(text, iconPath, loader, designsOf(0xFF1DB954, 0xFF191414))
class NewMusicTemplateElement(text: String, iconPath: String?, loader: StickerLoader) : LinkTemplateElement(text, iconPath, loader, designsOf(0xFFFC3C44, 0xFF000000))
class NetflixemplateElement(text: String, iconPath: String?, loader: StickerLoader) : LinkTemplateElement(text, iconPath, loader, designsOf(0xFFE50914, 0xFF000000))
class AppTemplateElement(text: String, iconPath: String?, loader: StickerLoader) : LinkTemplateElement(text, iconPath, loader, designsOf(0xFF0D96F6, 0xFF34A853))
class GoogleMapsTemplateElement(text: String, iconPath: String?, loader: StickerLoader) : LinkTemplateElement(text, iconPath, loader, designsOf(0xFF4285F4, 0xFF34A853))
