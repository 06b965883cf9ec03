/*
 * Draws a rounded rectangle behind a composable's content, sized to the text plus padding and
 * centered in the layout bounds, then may outline the same rectangle. The fill is a solid color
 * with opacity or a vertical two-color gradient. Fill and outline share one geometry, and the fill
 * is drawn first so the stroke sits on top.
 */
package com.garlero.textedit

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke

import com.garlero.colorlist.ColorState

/**
 * Sizes are in draw-scope pixels; a 200x100 area with 100x40 text, 20x10 padding and zero offset
 * gives a top-left of (30, 20) and a 140x60 rectangle.
 */
fun Modifier.canvasBorders(
    canvasColorState: ColorState,
    borderColorState: ColorState,
    paddingInPixels: Float = 32f/2,
    canvasPaddingSize: Size = Size(40f/2, 20f/2),
    textSize: Size, // <-- здесь реальный размер текста
    cornerRadius: CornerRadius = CornerRadius(40f/2, 40f/2),
    borderWidth: Float = 10f/2,
    offset: Offset = Offset(0f, 0f)
) = this.drawWithCache {
    // Resolved in the cache block, so it is read when the cache is rebuilt rather than on every
    // draw pass.
    val borderColor = borderColorState.getComposeColor()
    onDrawBehind {
        // A color value of 0 skips the fill.
        if (canvasColorState.color.color != 0) {
            val shader = if (canvasColorState.color.isGradient()) {
                // The gradient runs top to bottom, from the first color to the second.
                val brush = Brush.verticalGradient(
                    listOf(
                        canvasColorState.getComposeColor(),
                        canvasColorState.getComposeSecondColor()
                    )
                )
                brush
            } else {
                // The state's opacity becomes the alpha of the solid fill.
                SolidColor(Color(canvasColorState.color.color).copy(alpha = canvasColorState.opacity))
            }
            // Rectangle centered on the text, grown by the padding on each side and shifted by the offset
            drawRoundRect(
                brush = shader,
                topLeft = Offset(
                    size.width / 2f - textSize.width / 2f - canvasPaddingSize.width + offset.x,
                    size.height / 2f - textSize.height / 2f - canvasPaddingSize.height + offset.y
                ),
                size = Size(
                    textSize.width + canvasPaddingSize.width * 2f,
                    textSize.height + canvasPaddingSize.height * 2f
                ),
                cornerRadius = cornerRadius
            )
        }

        // The stroke is centered on the rectangle's edge, so half its width lies outside the fill.
        if(borderColorState.color.color != 0 && borderWidth > 0) {
            drawRoundRect(
                color = borderColor,
                topLeft = Offset(
                    size.width / 2f - textSize.width / 2f - canvasPaddingSize.width + offset.x,
                    size.height / 2f - textSize.height / 2f - canvasPaddingSize.height + offset.y
                ),
                size = Size(
                    textSize.width + canvasPaddingSize.width * 2f,
                    textSize.height + canvasPaddingSize.height * 2f
                ),
                cornerRadius = cornerRadius,
                style = Stroke(width = borderWidth)
            )
        }
    }
}
