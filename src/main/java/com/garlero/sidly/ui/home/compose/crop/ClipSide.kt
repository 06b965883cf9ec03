/*
 * Supplies a Compose Shape that clips content to a rectangle covering one horizontal side of its
 * bounds, split at a fractional point of the width; the outline is rebuilt from the size on each
 * createOutline call, and layout direction and density are ignored.
 */
package com.garlero.sidly.ui.home.compose.crop

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Clips to the left part of the bounds up to [progress] of the width when [left] is true,
 * otherwise to the right part starting at [progress] of the width.
 */
class ClipSide(
    val left: Boolean,
    val progress: Float = 0.5f
) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val rect = size.toRect()

        return if (left) {
            Outline.Rectangle(Rect(
                rect.left,
                rect.top,
                rect.left + (rect.right - rect.left) * progress,
                rect.bottom
            ))
        } else {
            // The split point is computed the same way in both branches, so the left and right
            // shapes with equal progress meet exactly: width 200 with progress 0.25 cuts at x 50,
            // left keeps 0 to 50 and right keeps 50 to 200.
            Outline.Rectangle(Rect(
                rect.left + (rect.right - rect.left) * progress,
                rect.top,
                rect.right,
                rect.bottom
            ))
        }
    }
}
