/*
 * Adds a helper that applies a modifier chain only when a condition holds, and a modifier that
 * paints a coloured, blurred rounded-rect shadow behind its element.
 */
package com.ixnerex.commonandroid.ui.components

import android.graphics.BlurMaskFilter
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Applies ifTrue to the modifier only when condition holds. */
fun Modifier.conditional(condition: Boolean, ifTrue: Modifier.() -> Modifier): Modifier =
    if (condition) ifTrue() else this

/** Draws a blurred shadow of the given colour behind the element. */
fun Modifier.coloredShadow(
    color: Color,
    alpha: Float = 0.2f,
    borderRadius: Dp = 0.dp,
    shadowRadius: Dp = 20.dp,
    offsetY: Dp = 0.dp,
    offsetX: Dp = 0.dp,
): Modifier = drawBehind {
    drawIntoCanvas { canvas ->
        val paint = Paint()
        paint.asFrameworkPaint().apply {
            // The rect itself is transparent, so only its shadow layer shows.
            this.color = Color.Transparent.toArgb()
            setShadowLayer(shadowRadius.toPx(), offsetX.toPx(), offsetY.toPx(), color.copy(alpha = alpha).toArgb())
            // The radius is kept at 1 or more, since BlurMaskFilter does not accept a zero radius
            // such as shadowRadius 0.dp.
            maskFilter = BlurMaskFilter(shadowRadius.toPx().coerceAtLeast(1f), BlurMaskFilter.Blur.NORMAL)
        }
        // Draws the rect over the whole element, corners rounded by borderRadius in both
        // directions, which places the shadow behind its bounds.
        canvas.drawRoundRect(0f, 0f, size.width, size.height, borderRadius.toPx(), borderRadius.toPx(), paint)
    }
}
