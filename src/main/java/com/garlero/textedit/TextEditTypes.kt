package com.garlero.textedit

import androidx.annotation.DrawableRes
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.graphics.Color
import com.garlero.colorlist.ColorState
import com.garlero.engine.model.GradientColor
import com.ixnerex.fontly.FontsVM
import com.ixnerex.fontly.core.entity.CacheStatus
import com.ixnerex.fontly.core.entity.FontEntity
import com.ixnerex.fontly.data.repo.FontsContentRepoImpl
import java.io.File

/** The tabs of the style panel, in their order. */
enum class ParamMode {
    COLORS, STROKE, CANVAS, BORDER, SHADOW, SPACING;

    /** The tabs a colour font has not: its glyphs bring their own colours. */
    fun skipForColorsFonts() = this == COLORS || this == STROKE
}

/** A shadow of a style template: blur, distance, angle (degrees) and colour. */
data class TextShadowTemplate(val radius: Float, val distance: Float, val angle: Float, val gradientColor: GradientColor)

/** A ready-made look of a label: the colours, stroke and shadow one tap applies. */
data class TextStyleTemplate(
    val fillGradientColor: GradientColor,
    val backGroundGradientColor: GradientColor = GradientColor.noColor,
    val borderColor: GradientColor = GradientColor.noColor,
    val borderAlpha: Float = 1f,
    val shadow: TextShadowTemplate = TextShadowTemplate(0f, 0f, 45f, GradientColor.noColor),
    val strokeGradientColor: GradientColor = GradientColor.noColor,
    val strokeWidth: Float = 0f,
    @DrawableRes val backgroundPreview: Int? = null,
    val previewColor: Color? = null,
) {
    // the same template as the tiles with an active check read it
    val fontColor get() = ColorState(fillGradientColor)
    val backgroundColor get() = ColorState(backGroundGradientColor)
    val strokeColor get() = ColorState(strokeGradientColor)
    val shadowColor get() = ColorState(shadow.gradientColor)
    val shadowBlur get() = shadow.radius
    val shadowAngle get() = shadow.angle
    val shadowDistance get() = shadow.distance
}

private val white = GradientColor(0xFFFFFFFF.toInt())
private val black = GradientColor(0xFF000000.toInt())

val textStyleTemplates: List<TextStyleTemplate> = listOf(
    TextStyleTemplate(white, previewColor = Color(0xFF9E9E9E)),
    TextStyleTemplate(white, strokeGradientColor = black, strokeWidth = 3f, previewColor = Color(0xFF424242)),
    TextStyleTemplate(white, shadow = TextShadowTemplate(4f, 6f, 45f, black), previewColor = Color(0xFF607D8B)),
    TextStyleTemplate(black, backGroundGradientColor = GradientColor(0xFFFFEB3B.toInt()), previewColor = Color(0xFFFFEB3B)),
    TextStyleTemplate(
        GradientColor(0xFF00BCD4.toInt()), shadow = TextShadowTemplate(10f, 0f, 0f, GradientColor(0xFF00BCD4.toInt())),
        previewColor = Color(0xFF00363D)
    ),
    TextStyleTemplate(white, borderColor = white, borderAlpha = 0.8f, previewColor = Color(0xFF3F51B5)),
    TextStyleTemplate(GradientColor(0xFFFF5F6D.toInt(), 0xFFFFC371.toInt()), previewColor = Color(0xFFFF8A65)),
)

/** The tabs of the font picker. */
enum class FontTab { ART, CALLIGRAPHY, STARRED, CUSTOM_FONTS }

enum class FontItemType { FONT, CUSTOMFONT }

/** One tile of the font picker. */
data class FontItemUIData(
    val id: Int,
    val order: Int,
    val title: String,
    val backgroundImgUrl: String,
    val centerImgUrl: String,
    val offlineStatus: CacheStatus,
    val starred: Boolean,
    val isPremium: Boolean,
    val type: FontItemType,
    val hasColors: Boolean,
)

/** Opens the tab that lists [font] and scrolls to it; the default font (no tile) changes nothing. */
suspend fun LazyGridState.selectTabOfFont(
    font: FontEntity,
    setCurrentTabSelect: (FontTab) -> Unit,
    currentItems: List<FontEntity>,
) {
    if (font.id == 0) return
    setCurrentTabSelect(
        when {
            font.fileUrl == FontsContentRepoImpl.FAKE_FONT_URL -> FontTab.CUSTOM_FONTS
            font.hasColors -> FontTab.ART
            else -> FontTab.CALLIGRAPHY
        }
    )
    scrollToFontId(currentItems, font.id)
}

/** Gets the font's file (downloading it the first time) and hands it on. */
suspend fun fontSelectedAction(vm: FontsVM, font: FontEntity, onNewFont: (File, Boolean) -> Unit) {
    vm.getFontFile(font.id)?.let { onNewFont(it, font.isColor) }
}

/** The same, for a premium font the user may use. */
suspend fun premiumFontSelectedAction(vm: FontsVM, font: FontEntity, onNewFont: (File, Boolean) -> Unit) =
    fontSelectedAction(vm, font, onNewFont)
