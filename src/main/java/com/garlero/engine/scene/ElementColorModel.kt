package com.garlero.engine.scene

import android.graphics.Paint
import com.garlero.engine.model.GradientColor

/** An element colour: a solid [color] or a gradient to [toColor], drawn at [opacity] (0..1). */
data class ElementColorModel(val color: Int, val toColor: Int? = null, val opacity: Float = 1f) {
    companion object {
        val TRANSPARENT = ElementColorModel(0, null, 0f)
    }
}

fun ElementColorModel.toGradientColor(): GradientColor = GradientColor(color, toColor)

/** Sets the paint's alpha from an opacity of 0..1. */
fun Paint.setOpacity(opacity: Float) {
    alpha = (opacity.coerceIn(0f, 1f) * 255f).toInt()
}

/** Inner padding of an element, in pixels. */
data class PaddingValues(val left: Float, val top: Float, val right: Float, val bottom: Float) {
    fun horizontal(): Float = left + right
    fun vertical(): Float = top + bottom
}
