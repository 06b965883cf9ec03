package com.garlero.colorlist

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garlero.colorlist.db.BookmarkedColor
import com.garlero.engine.model.GradientColor
import com.garlero.resources.R
import kotlin.math.roundToInt

/**
 * A colour being edited: the (solid or gradient) colour and its opacity 0..1, both snapshot
 * state, so the composables reading them follow every change.
 */
class ColorState(color: GradientColor = GradientColor.defaultColor, opacity: Float = 1f) {
    var color by mutableStateOf(color)
    var opacity by mutableStateOf(opacity)

    fun getComposeColor() = Color(color.color).copy(alpha = opacity)

    fun getComposeSecondColor() = Color(color.toColor ?: color.color).copy(alpha = opacity)

    /** Takes an ARGB colour: its RGB as a solid colour, its alpha as the opacity. */
    fun setColorAndAlpha(argb: Int) {
        color = GradientColor(argb or 0xFF000000.toInt())
        opacity = (argb ushr 24) / 255f
    }
}

@Composable
fun rememberColorState(color: GradientColor = GradientColor.defaultColor, opacity: Float = 1f) =
    remember { ColorState(color, opacity) }

private fun Int.withAlpha(opacity: Float) = (this and 0xFFFFFF) or ((opacity.coerceIn(0f, 1f) * 255).roundToInt() shl 24)

/** The first colour as ARGB, its alpha set from the opacity. */
fun colorWithAlpha(colorState: ColorState): Int = colorState.color.color.withAlpha(colorState.opacity)

@JvmName("colorWithAlphaOf")
fun ColorState.colorWithAlpha(): Int = colorWithAlpha(this)

/** The gradient's second colour as ARGB with the opacity as alpha; null for a solid colour. */
fun toColorWithAlpha(color: GradientColor, opacity: Float): Int? = color.toColor?.withAlpha(opacity)

/** The first colour as stored, without the opacity. */
fun colorValue(colorState: ColorState): Int = colorState.color.color

@JvmName("colorValueOf")
fun ColorState.colorValue(): Int = colorValue(this)

/** The bookmark as the colour list draws it. */
fun BookmarkedColor.getGradientColor() = GradientColor(color, toColor)

/** Whether two colours have the same red, green and blue, whatever their alpha. */
fun Color.compareRGB(other: Color) = red == other.red && green == other.green && blue == other.blue

/** The swatches the previews show. */
val colorSamples: List<GradientColor> get() = GradientColor.colors

/** Sizes and look of the swatches of a colour list. */
data class ColorsListAppearance(
    val itemWidth: Dp = 36.dp,
    val itemHeight: Dp = 36.dp,
    val cornerRadius: Dp = 10.dp,
    val itemBorderColor: Color = Color.White,
    @DrawableRes val iconSelectedResId: Int = R.drawable.ic_tick,
)
