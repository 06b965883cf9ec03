/*
 * Paints the stage background: a bitmap centre-cropped into the frame rect once one has loaded,
 * otherwise a solid colour or a top-to-bottom gradient taken from a BackgroundColor. Setting
 * background drops the current bitmap and, for URL or URI backgrounds, starts an asynchronous load
 * whose result is kept only if the background is still the same when it arrives. A kept result
 * then triggers refreshDrawingCallback. The draw hash includes both background and bitmap, so a
 * finished load counts as a visual change.
 */
package com.garlero.engine.scene.background

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.garlero.engine.geometry.centerCropOnto
import com.garlero.engine.model.BackgroundColor
import com.garlero.engine.model.BackgroundImageUri
import com.garlero.engine.model.BackgroundImageUrl
import com.garlero.engine.model.SelectedBackGround
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.setOpacity
import com.garlero.engine.scene.sticker.StickerLoader

/**
 * Fills the whole frame (width × height) with a colour, a gradient or a centre-cropped image;
 * it is not selectable or movable.
 */
class StageBackgroundElement(
    private val loader: StickerLoader,
    width: Float,
    height: Float,
) : BasicStageElement(0f, 0f) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private var bitmap: Bitmap? = null
    private val imageMatrix = Matrix()

    init {
        rect.set(0f, 0f, width, height)
        isTransformLocked = true
    }

    var background: SelectedBackGround? = null
        set(value) {
            field = value
            // The old bitmap is cleared first because drawSimple prefers a bitmap over the colour,
            // so a new colour background would otherwise stay hidden behind the previous image.
            bitmap = null
            when (value) {
                is BackgroundImageUrl -> load(value.url)
                is BackgroundImageUri -> load(value.uri.toString())
                else -> Unit
            }
        }

    /**
     * requested captures the background at call time; the callback compares it with the current
     * one, so a late result for an earlier choice is dropped.
     */
    private fun load(path: String) = background.let { requested ->
        loader.load(path, {}) {
            if (background == requested) {
                bitmap = it
                refreshDrawingCallback?.invoke()
            }
        }
    }

    fun setSize(width: Float, height: Float) = rect.set(0f, 0f, width, height)

    override fun supportUserInteraction(): Boolean = false
    override fun supportLayerChange(): Boolean = false
    override fun singleTap(x: Float, y: Float): Boolean = false

    override fun drawSimple(canvas: Canvas, time: Long) {
        paint.setOpacity(opacity)
        val bmp = bitmap
        if (bmp != null) {
            // The crop matrix is recomputed on every draw, so a new size from setSize takes effect
            // without reloading.
            centerCropOnto(RectF(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat()), rect, imageMatrix)
            canvas.save()
            canvas.clipRect(rect)
            canvas.drawBitmap(bmp, imageMatrix, paint)
            canvas.restore()
            return
        }
        // With no bitmap and a non-colour background, such as an image still loading, nothing is
        // drawn.
        val c = (background as? BackgroundColor)?.color ?: return
        paint.color = c.color
        // The shader is reset to null when there is no toColor, so a gradient from an earlier
        // colour does not linger.
        paint.shader = c.toColor?.let { LinearGradient(0f, rect.top, 0f, rect.bottom, c.color, it, Shader.TileMode.CLAMP) }
        paint.setOpacity(opacity)
        canvas.drawRect(rect, paint)
    }

    override fun countDrawHashCode(time: Long): Int = super.countDrawHashCode(time) + background.hashCode() + (bitmap?.hashCode() ?: 0)
}
