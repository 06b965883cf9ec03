package com.garlero.engine.model

import kotlinx.serialization.Serializable

/**
 * A solid colour, or a top-to-bottom gradient when [toColor] is set. Colour 0 without a second
 * colour is "no colour".
 */
@Serializable
data class GradientColor(val color: Int, val toColor: Int? = null) {

    fun isGradient(): Boolean = toColor != null

    fun isNoColor(): Boolean = this == noColor

    companion object {
        val noColor = GradientColor(0)
        val defaultColor = GradientColor(0xFFFFFFFF.toInt())

        /** The palette offered by the colour lists: solid colours first, then gradients. */
        val colors: List<GradientColor> = listOf(
            0xFFFFFFFF, 0xFF000000, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7,
            0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50,
            0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722,
            0xFF795548, 0xFF9E9E9E
        ).map { GradientColor(it.toInt()) } + listOf(
            0xFFFF5F6D to 0xFFFFC371, 0xFF2193B0 to 0xFF6DD5ED, 0xFFCC2B5E to 0xFF753A88,
            0xFF42275A to 0xFF734B6D, 0xFF56AB2F to 0xFFA8E063, 0xFF614385 to 0xFF516395,
            0xFFEECDA3 to 0xFFEF629F, 0xFF02AAB0 to 0xFF00CDAC
        ).map { GradientColor(it.first.toInt(), it.second.toInt()) }

        /**
         * One Int for a colour: a gradient is stored as its index in [colors] (or the plain first
         * colour when it is not in the palette), a solid colour as the colour itself.
         */
        fun persistToInt(color: GradientColor): Int =
            if (color.isGradient()) colors.indexOf(color).takeIf { it >= 0 } ?: color.color
            else color.color

        /** The inverse of [persistToInt]; an unknown gradient index gives [defaultColor]. */
        fun retrieveFromInt(value: Int, isGradient: Boolean): GradientColor =
            if (isGradient) colors.getOrNull(value)?.takeIf { it.isGradient() } ?: defaultColor
            else GradientColor(value)
    }
}
