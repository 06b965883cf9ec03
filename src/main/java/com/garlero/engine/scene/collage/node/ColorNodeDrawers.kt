/*
 * Collage cells filled with colour. GradientColorNodeDrawer paints its bounds with a solid colour
 * or a top-to-bottom gradient. It rebuilds paint colour and shader inside doWhenSizeChanged, while
 * opacity is reapplied on every draw. ColorNodeDrawer wraps a single plain colour.
 */
package com.garlero.engine.scene.collage.node

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import com.garlero.engine.drawer.strategy.v2.doWhenSizeChanged
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.setOpacity

/** Fills its bounds with a colour, or a top-to-bottom gradient. */
open class GradientColorNodeDrawer(
    fillColor: ElementColorModel,
    override val nodeId: Int = 0,
    val zOrderIndex: Int = 0,
) : NodeDrawer {
    override var bounds: RectF = RectF()
        set(value) { field.set(value) }
    override val matrix = Matrix()
    override var scale: Float = 1f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val size = PointF()

    var fillColor: ElementColorModel = fillColor
        set(value) { field = value; size.set(0f, 0f) }

    override fun draw(canvas: Canvas) {
        bounds.doWhenSizeChanged(size) {
            val to = fillColor.toColor
            // The gradient spans the bounds' top to bottom, so it must be rebuilt when the bounds
            // change.
            paint.shader = to?.let { LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, fillColor.color, it, Shader.TileMode.CLAMP) }
            paint.color = fillColor.color
        }
        paint.setOpacity(fillColor.opacity)
        canvas.drawRect(bounds, paint)
    }

    /**
     * A colour fill has no movable content, so dragging does nothing.
     */
    override fun translate(dx: Float, dy: Float) {}
}

/** A plain colour cell (the collage's placeholder). */
class ColorNodeDrawer(color: Int, nodeId: Int = 0, zOrderIndex: Int = 0) :
    GradientColorNodeDrawer(ElementColorModel(color), nodeId, zOrderIndex)
