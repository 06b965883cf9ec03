/*
 * Draws an SVG frame shape around an element's rect, grown outward by the current frame's padding.
 * getBounds reports that same grown rect. The shape's fill comes from an inner node drawer: it
 * center-crops a texture bitmap when one is loaded, and otherwise paints a solid or
 * vertical-gradient color. The outer setters and the inner drawer share drawerBitmap, drawerColor
 * and sizeColorReceiver. The decorator starts on the first frame in FrameDecoratorsDataSource.
 * setFrame swaps in a new shape drawer and reapplies the shadow config.
 */
package com.garlero.engine.scene.decorators

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader

import com.garlero.engine.drawer.strategy.v2.doWhenSizeChanged
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.PaddingValues
import com.garlero.engine.scene.collage.node.NodeDrawer
import com.garlero.engine.scene.setOpacity
import com.garlero.engine.scene.shape.drawer.SvgShapeDrawer
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.text.shadow.ShadowConfig

class FrameDecorator(private val loader: StickerLoader) {

    /**
     * This rect is reused on every draw, so elementRect itself is never changed.
     */
    private val bufRect = RectF()

    private lateinit var svgFrameData: SVGFrameData
    private lateinit var shapeSvgDrawer: SvgShapeDrawer
    /**
     * setDrawerColor resets this to 0,0 on each real color change. drawColorBackground passes it
     * to doWhenSizeChanged, which guards the rebuild of the gradient paint.
     */
    private val sizeColorReceiver = PointF()
    private var drawerBitmap: Bitmap? = null
    private var drawerColor: ElementColorModel = ElementColorModel(Color.WHITE)
    private var texturePath: String? = null
    /**
     * The setter forwards to the current drawer, and setSvgFrameData reapplies it to each new
     * drawer.
     */
    var shadowConfig: ShadowConfig? = null
        set(value) {
            field = value
            shapeSvgDrawer.shadowConfig = value
        }

    /**
     * This needs FrameDecoratorsDataSource.frames to be non-empty, or indexing 0 throws.
     */
    init {
        shapeSvgDrawer = createShapeDrawer(FrameDecoratorsDataSource.frames[0].svgPath)
        svgFrameData = FrameDecoratorsDataSource.frames[0]
    }

    /**
     * For example, a rect of 0,0,100,100 with padding 10 on each side is drawn as -10,-10,110,110.
     */
    fun draw(canvas: Canvas, elementRect: RectF) {
        bufRect.set(elementRect)
        outset(bufRect, svgFrameData.paddingValues)
        shapeSvgDrawer.drawShape(canvas, bufRect)
    }

    fun getBounds(elementRect: RectF, outRect: RectF) {
        outRect.set(elementRect)
        outset(outRect, svgFrameData.paddingValues)
    }

    private fun setSvgFrameData(value: SVGFrameData) {
        svgFrameData = value
        shapeSvgDrawer = createShapeDrawer(svgPath = value.svgPath)
        shapeSvgDrawer.shadowConfig = shadowConfig
    }

    private fun setDrawerColor(value: ElementColorModel) {
        // Setting an equal color leaves the size receiver alone.
        if (drawerColor != value) {
            drawerColor = value
            sizeColorReceiver.set(0f, 0f)
        }
    }

    private fun setTexturePath(value: String?) {
        // An unchanged path does not reload. Until the success callback fires, the previous bitmap
        // keeps being drawn, and the failure callback clears it.
        if (texturePath != value) {
            texturePath = value
            if (value != null) {
                loader.load(
                    value,
                    { if (texturePath == value) drawerBitmap = null }
                ) { bitmap -> if (texturePath == value) drawerBitmap = bitmap }
            } else {
                drawerBitmap = null
            }
        }
    }

    private fun createShapeDrawer(svgPath: String): SvgShapeDrawer {
        // Every new shape drawer gets a new FrameNodeDrawer with id 1.
        return SvgShapeDrawer(svgPath, FrameNodeDrawer(1)).apply {
            // no border
            borderWidth = 0f
        }
    }

    private inner class FrameNodeDrawer(override val nodeId: Int = 0) : NodeDrawer {
        /**
         * The setter copies the values into the existing RectF instead of keeping the caller's
         * instance.
         */
        override var bounds: RectF = RectF()
            set(value) {
                field.set(value)
            }
        override val matrix = Matrix()
        override var scale: Float = 1f
        private val bitmapPaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            isDither = true
        }
        private val gradientPaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        private val srcRect = Rect()

        override fun draw(c: Canvas) {
            val bitmap = drawerBitmap
            if (bitmap != null) {
                val width = bounds.width()
                val height = bounds.height()
                // If the target or the bitmap has no area, the color fill is used instead, which
                // also avoids dividing by a zero height.
                if (width <= 0F || height <= 0F || bitmap.width <= 0 || bitmap.height <= 0) {
                    drawColorBackground(c)
                    return
                }
                val targetRatio = width / height
                val bitmapRatio = bitmap.width.toFloat() / bitmap.height.toFloat()

                // For example, a 400×200 bitmap (ratio 2) drawn into a 100×100 target (ratio 1)
                // gives cropWidth 200 and offsetX 100, so the source rect is 100,0,300,200.
                if (bitmapRatio > targetRatio) {
                    // Bitmap is wider than target: Center Crop horizontally
                    // Calculate the width of the source crop
                    val cropWidth = (bitmap.height * targetRatio).toInt().coerceAtMost(bitmap.width)
                    val offsetX = (bitmap.width - cropWidth) / 2
                    srcRect.set(offsetX, 0, offsetX + cropWidth, bitmap.height)
                } else if (bitmapRatio < targetRatio) {
                    // Bitmap is taller than target: Center Crop vertically
                    // Calculate the height of the source crop
                    val cropHeight = (bitmap.width / targetRatio).toInt().coerceAtMost(bitmap.height)
                    val offsetY = (bitmap.height - cropHeight) / 2
                    srcRect.set(0, offsetY, bitmap.width, offsetY + cropHeight)
                } else {
                    // Ratios match: Use full bitmap
                    srcRect.set(0, 0, bitmap.width, bitmap.height)
                }

                c.drawBitmap(
                    bitmap,
                    srcRect,
                    bounds,
                    bitmapPaint
                )
                return
            } else {
                drawColorBackground(c)
            }
        }

        private fun drawColorBackground(c: Canvas) {
            // When toColor is present, the shader runs top to bottom from color to toColor.
            // Without it, the shader is cleared and a plain fill is used.
            bounds.doWhenSizeChanged(sizeColorReceiver) {
                val toColor = drawerColor.toColor
                if (toColor != null) {
                    gradientPaint.shader = LinearGradient(
                        bounds.left,
                        bounds.top,
                        bounds.left,
                        bounds.bottom,
                        drawerColor.color,
                        toColor,
                        Shader.TileMode.CLAMP
                    )
                } else {
                    gradientPaint.setShader(null)
                    gradientPaint.color = drawerColor.color
                }
            }
            // Opacity is applied on every draw, outside the size-guarded block.
            gradientPaint.setOpacity(drawerColor.opacity)
            c.drawRect(bounds, gradientPaint)
        }

        override fun translate(dx: Float, dy: Float) {

        }

    }

    var svgFrameBackground: SVGFrameBackground = SVGFrameBackground()
        set(background) { field = background
        // An empty texture path counts as null and clears the texture. A null color keeps the
        // current color.
        setTexturePath(background.texturePath.takeIf { !it.isNullOrEmpty() })
        background.color?.let {
            setDrawerColor(it)
        }
    }

    fun setFrame(frameId: String?) {
        // A null id or an unknown id keeps the current frame.
        if (frameId == null) return
        val data = FrameDecoratorsDataSource.frames.firstOrNull { it.id == frameId }
        if (data != null) {
            setSvgFrameData(data)
        }
    }

    val frameId get() = svgFrameData.id

    /**
     * A color equal to the default plain Color.WHITE model is reported as a null color.
     */
    val frameBackground get() = SVGFrameBackground(
        color = drawerColor.takeIf { it != ElementColorModel(Color.WHITE) },
        texturePath = texturePath
    )

    /**
     * This grows the rect in place by each side's padding.
     */
    private fun outset(rect: RectF, paddings: PaddingValues) {
        rect.left -= paddings.left
        rect.top -= paddings.top
        rect.right += paddings.right
        rect.bottom += paddings.bottom
    }
}
