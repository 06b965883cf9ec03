/*
 * Three drawers, each painting one layer of a frame onto a canvas of output size: a photo over an
 * optional background colour, a corner logo, and a stage's elements. None of them uses progress.
 * The photo and logo drawers return early when their content is null, and the stage drawer scales
 * stage units to the canvas and restores it afterwards.
 */
package com.garlero.engine.drawer.element

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import com.garlero.engine.drawer.Drawer
import com.garlero.engine.model.GradientColor
import com.garlero.engine.scene.Stage

/**
 * One photo: the canvas colour first, then [bitmap] placed by [matrix], which maps it into the
 * crop editor's [viewPort]; the view port is stretched over the canvas.
 */
class BitmapDrawer(
    val bitmap: Bitmap?,
    matrix: Matrix?,
    viewPort: RectF,
    val beforeCanvasColor: GradientColor? = null,
) : Drawer {
    /**
     * Copied, like the view port below, so later edits to the caller's objects don't move the
     * photo.
     */
    val matrix: Matrix? = matrix?.let { Matrix(it) }
    val matrixRectF = RectF(viewPort)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val colorPaint = Paint()
    /**
     * Reused every frame to build the final mapping without allocating.
     */
    private val full = Matrix()

    override fun draw(canvas: Canvas, progress: Float, time: Long) {
        val w = canvas.width.toFloat()
        val h = canvas.height.toFloat()
        beforeCanvasColor?.takeIf { !it.isNoColor() }?.let { c ->
            colorPaint.color = c.color
            // With a toColor, this is a vertical gradient from color at the top to toColor at the
            // bottom; otherwise the shader is set to null, which also clears one left from an
            // earlier frame.
            colorPaint.shader = c.toColor?.let { LinearGradient(0f, 0f, 0f, h, c.color, it, Shader.TileMode.CLAMP) }
            canvas.drawRect(0f, 0f, w, h, colorPaint)
        }
        val bmp = bitmap ?: return
        // Starts again from the photo's matrix (or identity) each frame, so the post-operations
        // below never pile up.
        full.set(matrix ?: Matrix())
        // An empty view port skips the stretch, leaving the bitmap at its matrix in canvas pixels.
        if (matrixRectF.width() > 0f && matrixRectF.height() > 0f) {
            full.postTranslate(-matrixRectF.left, -matrixRectF.top)
            // For example, a 540×960 view port on a 1080×1920 canvas scales by 2 on each axis;
            // unequal ratios stretch the photo unevenly.
            full.postScale(w / matrixRectF.width(), h / matrixRectF.height())
        }
        canvas.drawBitmap(bmp, full, paint)
    }
}

/** The app's logo (the free version's watermark) in the bottom-right corner, 20% of the width. */
class LogoDrawer(private val logoDrawable: Drawable?) : Drawer {
    override fun draw(canvas: Canvas, progress: Float, time: Long) {
        val d = logoDrawable ?: return
        val w = canvas.width * 0.2f
        // Height follows the drawable's aspect ratio, or 0.3 of the width without an intrinsic
        // size. On a 1000×1000 canvas with a 400×100 logo: w 200, h 50, margin 30, bounds 770,920
        // to 970,970.
        val ratio = if (d.intrinsicWidth > 0 && d.intrinsicHeight > 0) d.intrinsicHeight.toFloat() / d.intrinsicWidth else 0.3f
        val h = w * ratio
        val margin = canvas.width * 0.03f
        d.setBounds((canvas.width - margin - w).toInt(), (canvas.height - margin - h).toInt(),
            (canvas.width - margin).toInt(), (canvas.height - margin).toInt())
        d.draw(canvas)
    }
}

/** A stage's elements, its frame stretched over the canvas. */
class StageDrawer(private val stage: Stage?) : Drawer {
    override fun draw(canvas: Canvas, progress: Float, time: Long) {
        val s = stage ?: return
        val count = canvas.save()
        // Maps stage resolution units to canvas pixels, so a 720×1280 stage on a 1080×1920 canvas
        // is scaled by 1.5.
        canvas.scale(canvas.width / s.resolution.w.toFloat(), canvas.height / s.resolution.h.toFloat())
        s.draw(canvas, time)
        // Undoes the scale so later drawers in a scene see the plain canvas.
        canvas.restoreToCount(count)
    }
}
