/*
 * Displays one sticker bitmap on the stage and keeps its on-screen rectangle and image matrix in
 * step with loading, cropping, resizing, framing and clipping. Setting currentStickerPath asks the
 * StickerLoader for a bitmap, and the loader's callback assigns currentBitmap, whose setter lays
 * out rect and imageMatrix and then runs the pending one-time callbacks. Drawing goes through
 * drawSimple: an optional frame decorator goes behind, then either the SVG shape drawer, which
 * calls back into drawSimpleOld through nodeDrawer, or a shadow path plus drawSimpleOld. State
 * round-trips through two formats: StageStickerSerializable via readFrom/getSerializable and
 * StageStickerJsonEntity via readFromJsonEntity/jsonEntity. Both readers defer restoring the saved
 * image matrix until the bitmap arrives.
 */
package com.garlero.engine.scene.sticker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log

import androidx.compose.ui.graphics.Color

import com.garlero.engine.RenderCore
import com.garlero.engine.drawer.strategy.v2.doWhenSizeChanged
import com.garlero.engine.filters.LutFilterConfig
import com.garlero.engine.filters.LutFilterData
import com.garlero.engine.filters.LutRuntimeShader
import com.garlero.engine.geometry.centerCropOnto
import com.garlero.engine.geometry.squareIn
import com.garlero.engine.geometry.withAspectRatioFitInside
import com.garlero.engine.model.BackgroundColor
import com.garlero.engine.model.BackgroundImageUri
import com.garlero.engine.model.BackgroundImageUrl
import com.garlero.engine.model.SelectedBackGround
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.LutFilterableElement
import com.garlero.engine.scene.setOpacity
import com.garlero.engine.scene.StageShadowableElement
import com.garlero.engine.scene.collage.node.NodeDrawer
import com.garlero.engine.scene.decorators.FrameDecorator
import com.garlero.engine.scene.decorators.FrameDecoratorsDataSource
import com.garlero.engine.scene.decorators.SVGFrameBackground
import com.garlero.engine.scene.serialization.BasicStageElementJsonEntity
import com.garlero.engine.scene.serialization.StageJsonSerializableEntity
import com.garlero.engine.scene.serialization.StageStickerJsonEntity
import com.garlero.engine.scene.shape.ResizeAbleElement
import com.garlero.engine.scene.shape.drawer.SvgShapeDrawer
import com.garlero.engine.scene.text.toModel
import com.garlero.engine.scene.text.toSerializable
import com.garlero.engine.scene.text.shadow.ShadowConfig
import com.garlero.engine.scene.text.shadow.getSerializable
import com.garlero.engine.scene.text.shadow.getSerializableEntity
import com.garlero.engine.templates.entity.toColorModel
import com.garlero.engine.templates.entity.toSerializable as toEntitySerializable

import java.util.Arrays
import java.util.HashMap
import kotlin.math.max
import kotlin.math.min

/**
 * A resizable, shadowable, LUT-filterable stage element whose width and height, when both
 * positive, pin rect to that size whenever a bitmap is assigned, instead of sizing rect from the
 * bitmap.
 */
class StageSticker constructor(
    x: Float = 0f,
    y: Float = 0f,
    private val loader: StickerLoader,
    metaData: HashMap<String, String> = HashMap(),
    private var width: Float = 0f,
    private var height: Float = 0f,
    private val maxSize: Float = 0f,
    private val oneTimeCall: OneTimeCall<StageSticker>? = null
) : BasicStageElement(x, y, metaData),
    StageJsonSerializableEntity,
    ResizeAbleElement,
    StageShadowableElement,
    LutFilterableElement {

    /**
     * Presets rect from the constructor size so the element has bounds before any bitmap loads.
     * For example, x=10, y=20, width=300, height=200 gives rect (10, 20, 310, 220).
     */
    init {
        if (width > 0 && height > 0) {
            rect.set(
                x, y,
                width + x, height + y
            )
        }
    }

    override val scaleMAX: Float = 4f
    override val scaleMIN: Float = 0.1f

    /**
     * Builds a matrix that maps the whole bitmap, from (0,0) to (width,height), center-cropped
     * onto the current rect, and stores it in imageMatrix. The image fills rect and is centered,
     * and any overflow is cut by the clip in drawSimpleOld.
     */
    private fun centerCropImageMatrixOnRect(width: Float, height: Float) {
        val imageRect = RectF(0f, 0f, width, height)
        val matrix = Matrix()

        imageRect.centerCropOnto(this.rect, matrix)

        imageMatrix.set(matrix)
    }

    /**
     * Loader callback: storing the bitmap runs the full layout in the currentBitmap setter, and
     * the refresh callback then requests a redraw.
     */
    private val bitmapLoadCall: (bitmap: Bitmap) -> Unit = {
        currentBitmap = it
        refreshDrawingCallback?.invoke()
    }

    var currentStickerPath: String? = null
        set(value) {
            // A load starts only for a non-empty path that differs from the current one, so
            // assigning the same path twice does not reload. A null or empty path is stored but
            // leaves the current bitmap in place. A load that ends after the path changed is dropped.
            val old = field
            field = value
            if (!value.isNullOrEmpty() && value != old) {
                loader.load(value, { }) { if (currentStickerPath == value) bitmapLoadCall(it) }
            }
        }

    var currentBitmap: Bitmap? = null
        set(value) {
            // Every new bitmap starts from an identity image matrix, and the branches below
            // rebuild it from rect.
            imageMatrix.reset()
            field = value
            // Large non-doodle bitmaps are downscaled to a width of 700 px
            if (field != null && field!!.width > 700 && getType(this) != StickerType.DOODLE) {
                val scale = (700f / field!!.width)
                field = Bitmap.createScaledBitmap(
                    field!!,
                    (field!!.width * scale).toInt(),
                    (field!!.height * scale).toInt(),
                    true
                )
            }
            val bitmapWidth = field?.width ?: 0
            val bitmapHeight = field?.height ?: 0

            // Layout runs only for a bitmap with positive size. A null bitmap skips straight to
            // the callbacks below.
            if (bitmapWidth > 0 && bitmapHeight > 0) {
                // With a fixed width and height and no clip shape or frame, rect is resized to
                // that size at its current top-left. With a shape or frame, rect keeps its size.
                // In both cases the bitmap is center-cropped into rect.
                if (width > 0 && height > 0) {
                    if (clipShapeSvg == null && getFrameId().isNullOrEmpty()) {
                        rect.set(rect.left, rect.top, rect.left + width, rect.top + height)
                        centerCropImageMatrixOnRect(
                            bitmapWidth.toFloat(),
                            bitmapHeight.toFloat()
                        )
                    } else {
                        centerCropImageMatrixOnRect(bitmapWidth.toFloat(), bitmapHeight.toFloat())
                    }
                } else if (rect.width() > 0 && rect.height() > 0 && (clipShapeSvg != null || !getFrameId().isNullOrEmpty())) {
                    centerCropImageMatrixOnRect(bitmapWidth.toFloat(), bitmapHeight.toFloat())
                } else if (rect.width() != bitmapWidth.toFloat() || rect.height() != bitmapHeight.toFloat()) {
                    // Otherwise rect is sized to the bitmap's pixels, and the element scale brings
                    // it to a display size. Non-doodle stickers target a width of 400. A 1000x500
                    // bitmap is first reduced to 700x350, so asp = 400/700 ≈ 0.571.
                    var asp = if (bitmapWidth > 0 && getType(this) != StickerType.DOODLE)
                        400f / bitmapWidth.toFloat()
                    else
                        1f
                    // maxSize overrides asp when the bitmap's shorter side exceeds it. With
                    // maxSize 100 and a 700x350 bitmap, asp = 100/350 ≈ 0.286.
                    if (maxSize > 0f && min(bitmapWidth, bitmapHeight) > maxSize)
                        asp = maxSize / min(bitmapWidth, bitmapHeight)
                    // The scale is applied only while the element transform is still the identity,
                    // so an element that was already scaled or rotated keeps its transform.
                    if (matrix == defaultMatrix) {
                        scale = asp
                    }
                    // Rect is centered on its old center with exactly the bitmap's pixel size. The
                    // translation then makes the image draw 1:1 inside rect.
                    originRect.set(0, 0, bitmapWidth, bitmapHeight)

                    rect.set(
                        rect.centerX() - (bitmapWidth.toFloat() / 2f),
                        rect.centerY() - (bitmapHeight.toFloat() / 2f),
                        rect.centerX() + (bitmapWidth.toFloat() / 2f),
                        rect.centerY() + (bitmapHeight.toFloat() / 2f)
                    )
                    imageMatrix.postTranslate(rect.left, rect.top)
                } else {
                    imageMatrix.postTranslate(rect.left, rect.top)
                }
            }
            // These run after the layout above. A matrix restored by restoreOneTimeCall therefore
            // replaces the one just computed.
            oneTimeCall?.invoke(this)
            restoreOneTimeCall?.invoke(this)
            // Zeroed on each new bitmap. This point is passed to the LUT shader's drawBitmap
            // together with rect.
            lutPointReceiver.set(0f, 0f)
            Log.d("bbb","bitmaprect is $originRect: ")
        }

    /**
     * Set to the bitmap's pixel bounds only in the unfixed-size layout branch, and included in
     * countDrawHashCode.
     */
    val originRect = Rect()
    val paint = Paint()
    private var drawDebug: Boolean = false
    private var shapeDrawer: SvgShapeDrawer? = null
    var shapeBorderWidth: Float = 0f
        set(value) {
            field = value
            shapeDrawer?.borderWidth = value
        }

    var clipShapeSvg: String? = null
        private set


    private var frameDecorator: FrameDecorator? = null
        set(value) {
            field = value
            shadeReceiver.set(0.0f, 0.0f)
        }

    /**
     * A non-zero color installs an SRC_IN color filter. Every visible pixel takes that color, and
     * the bitmap's alpha is kept. Color 0 removes the tint.
     */
    var fillColor: ElementColorModel = ElementColorModel(0)
        set(value) {
            field = value
            if (value.color != 0) {
                paint.colorFilter = PorterDuffColorFilter(value.color, PorterDuff.Mode.SRC_IN)
            } else {
                paint.colorFilter = null
            }
        }
    /**
     * Reads come from fillColor, so opacity always matches the color model. Writes copy the color
     * with the new opacity, which also reapplies the color filter.
     */
    override var opacity: Float = 1f
        get() = fillColor.opacity
        set(value) {
            field = value
            fillColor = fillColor.copy(opacity = value)
        }

    var clipConfig: ElementClipConfig = ElementClipConfig(ClipType.NONE, 0f)
        set(value) {
            // Zeroing sizeReceiver, the size that doWhenSizeChanged in updateClipPath compares
            // rect against, lets a non-empty rect differ from it. The clip path is then rebuilt
            // with the new config.
            sizeReceiver.set(0.0f, 0.0f)
            field = value
        }

    var currentLutFilter: LutFilterData? = null
        private set

    /**
     * Created lazily and only on API 33 (TIRAMISU) or newer. On older devices it stays null, and
     * drawing falls back to a plain drawBitmap.
     */
    private val lutRuntimeShader: LutRuntimeShader? by lazy {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            LutRuntimeShader()
        } else {
            null
        }
    }

    /**
     * Stored clamped to 0..1. The shader receives the intensity only when a filter is set and the
     * device runs API 33 or newer.
     */
    override var lutFilterIntensity: Float = 1f
        set(value) {
            field = value.coerceIn(0f, 1f)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU && currentLutFilter != null) {
                lutRuntimeShader?.setIntensity(value)
            }
        }

    private val path = Path()
    private val pathRect = RectF()
    private val sizeReceiver = PointF()
    private val shadeReceiver = PointF()

    /**
     * Adapter handed to SvgShapeDrawer so the shape drawer can render the sticker's bitmap through
     * drawSimpleOld inside its own clipping.
     */
    private val nodeDrawer = object : NodeDrawer {
        override var bounds: RectF = RectF()
            set(value) {
                field.set(value)
            }
        override fun translate(dx: Float, dy: Float) {

        }

        override val matrix: Matrix = Matrix()
        override var scale: Float = 1f
        override fun draw(canvas: Canvas) {
           drawSimpleOld(canvas)
        }
    }

    /**
     * Reuses the shared path and rebuilds it only when doWhenSizeChanged finds rect's size
     * different from sizeReceiver. Callers must zero sizeReceiver after changing config, because a
     * config change alone does not change the size.
     */
    private fun updateClipPath(rect: RectF, config: ElementClipConfig): Path {
        doWhenSizeChanged(rect, sizeReceiver) {
            path.reset()
            when (config.type) {
                // NONE clips to the full rect, and SQUARE clips to a square derived from rect by
                // squareIn. Either one gets rounded corners when roundRadius is positive.
                ClipType.NONE, ClipType.SQUARE -> {
                    if(config.type == ClipType.NONE) {
                        pathRect.set(rect)
                    } else {
                        pathRect.squareIn(rect)
                    }
                    if (config.roundRadius > 0f) {
                        path.addRoundRect(pathRect, config.roundRadius, config.roundRadius, Path.Direction.CW)
                    } else {
                        path.addRect(pathRect, Path.Direction.CW)
                    }
                }

                // The circle uses half the shorter side. A 300x200 rect gives radius 100 around
                // its center.
                ClipType.CIRCLE -> {
                    Log.d("bbb","updateClipPath: "+rect.width()/2f)
                    path.addCircle(
                        rect.centerX(),
                        rect.centerY(),
                        rect.width().coerceAtMost(rect.height()) / 2f,
                        Path.Direction.CW
                    )
                }
            }
        }
        return path
    }

    private val lutPointReceiver = PointF()


    /**
     * Adds the matrix values and the other visual state to the base hash, so a change to the crop,
     * tint, clip or cached clip rect changes the result.
     */
    override fun countDrawHashCode(time: Long): Int {
        imageMatrix.getValues(matrArr)
        return super.countDrawHashCode(time) + Arrays.hashCode(matrArr) + originRect.hashCode() * 31 +
            fillColor.hashCode() * 31 + clipConfig.hashCode() * 31 + pathRect.hashCode() * 31
    }

    /**
     * Returns a copy, so callers cannot change the sticker's crop through the returned matrix.
     */
    fun getImageMatrix(): Matrix {
        val newMatrix = Matrix()
        newMatrix.set(imageMatrix)
        return newMatrix
    }

    fun getImageRect(): RectF {
        val rect = RectF()
        rect.set(this.rect)
        return rect
    }

    /**
     * Public entry for the shadow. Every assignment goes through shadowConf's setter, which routes
     * it, so assigning the same value again re-routes it after a frame or shape change.
     */
    override var shadowConfig: ShadowConfig?
        get() = shadowConf
        set(value) {
            shadowConf = value
        }

    /**
     * Routes the shadow to one renderer. A frame takes it and the shape drawer's shadow is
     * cleared. With neither frame nor shape, it becomes the shadow layer of shadePaint. Otherwise
     * the shape drawer gets it.
     */
    private var shadowConf: ShadowConfig? = null
        set(value) {
            field = value
            if (frameDecorator != null) {
                frameDecorator!!.shadowConfig = value
                shapeDrawer?.shadowConfig = null
            } else if (shapeDrawer == null) {
                if (value != null) {
                    shadePaint.setShadowLayer(value.radius, value.dx, value.dy, value.color)
                } else {
                    shadePaint.clearShadowLayer()
                }
            } else {
                shapeDrawer?.shadowConfig = value
            }
        }

    /**
     * Fill color 0 with anti-aliasing. It is used only to draw the clip path under the sticker so
     * its shadow layer appears.
     */
    private val shadePaint = Paint().apply {
        color = 0
        style = Paint.Style.FILL
        isAntiAlias = true
        isDither = true
    }
    private val oldRect = RectF()

    fun getFrameId(): String? {
        return frameDecorator?.frameId
    }

    fun removeFrame() {
        frameDecorator = null
    }

    fun getSvgFrameBackground(): SVGFrameBackground? {
        return frameDecorator?.frameBackground
    }

    /**
     * Applies or clears a frame by id. A null id drops the decorator, and a non-null id creates
     * one if missing. If the previous frame was f10, its clip shape is removed first, so switching
     * frames never leaves a stale shape.
     */
    fun setFrame(frameId: String?, fromUser: Boolean = false) {
        val emptyFrameData = FrameDecoratorsDataSource.frames.find { it.id == frameId }
        // Frame "f10" clips the sticker with the frame's SVG shape
        if (frameDecorator?.frameId == "f10") {
            setSlipSvgShape(null)
        }

        // The decorator is reused between frame changes, so a background set earlier survives a
        // change of frame id.
        if (frameId != null && frameDecorator == null) frameDecorator = FrameDecorator(loader)
        if (frameId == null) frameDecorator = null
        frameDecorator?.setFrame(frameId)

        if (frameId == "f10" && emptyFrameData != null) {
            setSlipSvgShape(emptyFrameData.svgPath)
            shapeBorderWidth = 0f
        }

        // Only user actions reset the crop. The viewport is the bitmap's bounds, or 100x100
        // without a bitmap, fitted to the frame's aspect ratio, and setImageMatrix rebuilds rect
        // from it.
        if (fromUser && emptyFrameData != null) {
            val viewPort = RectF(0f, 0f, currentBitmap?.width?.toFloat() ?: 100f, currentBitmap?.height?.toFloat() ?: 100f)
                .withAspectRatioFitInside(emptyFrameData.aspectRatio)
            setImageMatrix(Matrix(), viewPort, viewPort)
        }
    }

    /**
     * Makes sure a decorator exists and replaces its background with either a solid color or a
     * texture. URLs and URIs are both stored as a texture path string.
     */
    fun setFrameBackgroundFromSelected(background: SelectedBackGround) {
        if (frameDecorator == null) {
            frameDecorator = FrameDecorator(loader)
        }
        when (background) {
            is BackgroundColor -> {
                // The alpha is taken from the color so the frame background keeps the color's own
                // transparency.
                val newColor = ElementColorModel(
                    background.color.color,
                    background.color.toColor,
                    Color(background.color.color).alpha
                )
                val newFrame = SVGFrameBackground(newColor, null)

                frameDecorator?.svgFrameBackground = newFrame
            }

            is BackgroundImageUrl -> {
                val newFrame = SVGFrameBackground(null, background.url)
                frameDecorator?.svgFrameBackground = newFrame
            }
            is BackgroundImageUri -> {
                val newFrame = SVGFrameBackground(null, background.uri.toString())
                frameDecorator?.svgFrameBackground = newFrame
            }
        }
    }

    /**
     * A non-null SVG makes the sticker draw through a new SvgShapeDrawer, which receives the
     * current border and shadow. Null removes the shape. The last two flags choose how the crop
     * reacts to the change.
     */
    fun setSlipSvgShape(svg: String?, transformMatrix: Boolean = true, preserveOriginRect: Boolean = false) {
        clipShapeSvg = svg
        if (svg != null) {
            val drawer = SvgShapeDrawer(svg, nodeDrawer).apply {
                borderWidth = shapeBorderWidth
                borderColor = shapeBorderColor
                shadowConfig = shadowConf
            }
            // preserveOriginRect keeps rect and only re-centers the bitmap inside it.
            // transformMatrix reshapes rect to the SVG's aspect ratio through setImageMatrix. With
            // both false, the matrix is left alone, which is what the deferred JSON restore needs.
            if (preserveOriginRect) {
                centerCropImageMatrixOnRect(
                    currentBitmap?.width?.toFloat() ?: 100f,
                    currentBitmap?.height?.toFloat() ?: 100f
                )
            } else if (transformMatrix) {
                val inRect = drawer.getSVGAspectRatio()
                val vp = RectF(
                    0f,
                    0f,
                    currentBitmap?.width?.toFloat() ?: 100f,
                    currentBitmap?.height?.toFloat() ?: 100f
                ).withAspectRatioFitInside(inRect)
                setImageMatrix(Matrix(), vp, vp)
            }
            // The drawer is stored only after the crop is set.
            shapeDrawer = drawer
        } else {
            shapeDrawer = null
        }
        // Reassigning the shadow routes it to the new drawer, or back to shadePaint when the shape
        // was removed. Zeroing sizeReceiver forces a fresh clip path.
        shadowConfig = shadowConf
        sizeReceiver.set(0f, 0f)
    }

    /**
     * Shows the cropRect region of the bitmap in a rect whose longer side is 800, while keeping
     * the transformed pivot where it was on screen. The passed matrix m is changed in place and
     * then copied into imageMatrix.
     */
    fun setImageMatrix(m: Matrix, viewPortRect: RectF, cropRect: RectF) {
        val pivot = pivotTransformed

        // For a 400x200 crop, scale = 2. Rect becomes 800x400, and the crop's top-left is moved to
        // the origin before scaling.
        val scale = 800 / max(cropRect.width(), cropRect.height())

        rect.set(0f, 0f, cropRect.width() * scale, cropRect.height() * scale)
        m.postTranslate(-cropRect.left, -cropRect.top)
        m.postScale(scale, scale, 0f, 0f)

        imageMatrix.set(m)

        // The element is translated by the pivot's shift, so resizing rect does not make the
        // sticker jump on screen.
        val newPivot = pivotTransformed
        translate(pivot.x - newPivot.x, pivot.y - newPivot.y)

    }

    /**
     * Draw order: the frame goes behind everything. Then the shape drawer, if present, draws
     * everything and returns early. Otherwise, for an unframed sticker with a shadow, the clip
     * path is drawn with shadePaint under the bitmap.
     */
    override fun drawSimple(canvas: Canvas, time: Long) {
        // When rect changes size, reassigning the shadow config pushes it to the current renderer
        // again.
        doWhenSizeChanged(rect, shadeReceiver) {
            shadowConfig = shadowConfig
        }

        frameDecorator?.draw(canvas, rect)

        if (shapeDrawer != null) {
            shapeDrawer!!.drawShape(canvas, rect, 1f)
            return
        } else if (this.frameDecorator == null && this.shadowConf != null) {
            // The shadow path is built from the current rect.
            canvas.drawPath(updateClipPath(rect, clipConfig), shadePaint)
        }
        drawSimpleOld(canvas)
    }

    /**
     * A frame may report bounds that extend beyond rect. Otherwise the base element bounds are
     * used.
     */
    override fun getBounds(r: RectF) {
        if (frameDecorator != null) {
            frameDecorator?.getBounds(rect, r) ?: super.getBounds(r)
        } else {
            super.getBounds(r)
        }
    }

    private val matrArr = FloatArray(9)
    private val imageMatrix = Matrix()

    /**
     * Draws the bitmap clipped to rect and, for a non-NONE clip type or a non-zero radius, also to
     * the clip path. The canvas state is restored in finally, so an exception during drawing
     * cannot leave the clips on the canvas.
     */
    private fun drawSimpleOld(canvas: Canvas) {
        currentBitmap?.let {
            bufRect.set(rect)
            paint.setOpacity(fillColor.opacity)

            val rect = rect
            val saveID = canvas.save()
            canvas.clipRect(rect)
            try {
                if (clipConfig.type != ClipType.NONE || clipConfig.roundRadius != 0f) {
                    canvas.clipPath(updateClipPath(bufRect, clipConfig))
                }

                // The LUT shader is used only on API 33 or newer, with a filter that is not the
                // no-filter entry. Everything else draws with paint, which carries the tint and
                // opacity.
                val lutFilter = currentLutFilter
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU &&
                    lutFilter != null && !lutFilter.isNoFilter()
                ) {
                    lutRuntimeShader?.drawBitmap(it, imageMatrix, canvas, rect, lutPointReceiver)
                } else {
                    canvas.drawBitmap(it, imageMatrix, paint)
                }
            } finally {
                canvas.restoreToCount(saveID)
            }

        }
        if (drawDebug) {
            debugDrawer?.draw(canvas)
        }
    }

    /**
     * Restores from the binary form. The bitmap load starts when the path is assigned. The clip
     * type ordinal is checked against the enum size, so an unknown value such as 7 falls back to
     * NONE.
     */
    fun readFrom(data: StageStickerSerializable) {
        restore(data.basic)
        currentStickerPath = data.currentStickerUrl
        fillColor = data.fillColor?.toModel() ?: ElementColorModel(0)
        val type = ClipType.values()
        clipConfig = ElementClipConfig(
            if (data.clipType in 0 until type.size) {
                ClipType.values()[data.clipType]
            } else {
                ClipType.NONE
            },
            data.clipRadius
        )
        shapeBorderColor = data.shapeBorderColor?.toModel() ?: ElementColorModel(0)
        shapeBorderWidth = data.shapeBorderWidth
        // A missing shadow config leaves the current shadow untouched instead of clearing it.
        if (data.shadowConfig != null) {
            shadowConf = ShadowConfig.fromSerializable(data.shadowConfig!!)
        }
        setSlipSvgShape(data.clipSvg)

        // The saved matrix cannot be applied now, because assigning the bitmap later resets
        // imageMatrix. It is therefore applied from restoreOneTimeCall once the bitmap arrives.
        data.imageMatrix?.let { matrix ->
            restoreOneTimeCall = OneTimeCall {
                imageMatrix.setValues(matrix)
            }
        } ?: imageMatrix.reset()
        // The frame background is restored only when a decorator exists after setFrame.
        if (data.frameId != null) {
            setFrame(data.frameId)
            val background = SVGFrameBackground(
                data.frameBackgroundColor?.toModel(),
                data.frameBackgroundTexturePath
            )
            if (frameDecorator != null) {
                frameDecorator!!.svgFrameBackground = background
            } else {
                frameDecorator = null
            }
        } else {
            frameDecorator = null
        }
        // The id and intensity are restored at once (the id kept without its LUT); the LUT comes
        // through the app's filters provider, whose "no filter" answer keeps the stored id.
        data.filterId?.let { filterId ->
            currentLutFilter = LutFilterConfig.getFilterById(filterId, emptyList())
            lutFilterIntensity = data.filterIntensity
            RenderCore.filtersProvider?.getFilterById(filterId) { if (!it.isNoFilter()) setLutFilter(it, data.filterIntensity, RenderCore.appContext) }
        }
    }

    /**
     * Run at the end of every currentBitmap assignment, after layout, so a restored crop takes
     * precedence over the computed one.
     */
    var restoreOneTimeCall: OneTimeCall<StageSticker>? = null

    /**
     * The image matrix is saved only when it differs from the identity, through Matrix equality.
     * Otherwise it is stored as null, and on restore null means reset.
     */
    fun getSerializable(): StageStickerSerializable {

        val prNotNull = frameDecorator?.frameBackground
        return StageStickerSerializable(
            basicSerializable, currentStickerPath, fillColor.toSerializable(),
            clipConfig.type.ordinal, clipConfig.roundRadius, clipShapeSvg,
            shapeBorderColor.toSerializable(), shapeBorderWidth,
            shadowConf?.getSerializable(), frameDecorator?.frameId,
            prNotNull?.color?.toSerializable(), prNotNull?.texturePath,
            imageMatrix.takeIf { it != defaultMatrix }
                ?.let { FloatArray(9).also { m -> imageMatrix.getValues(m) } },
            currentLutFilter?.id,
            lutFilterIntensity
        )
    }

    /**
     * Restores from the JSON entity. Copying the entity's rect size into width and height makes
     * the bitmap setter keep that size instead of sizing rect from the bitmap.
     */
    private fun readFromJsonEntity(data: StageStickerJsonEntity) {
        restoreFromSerializableEntity(data)
        width = data.rect.width()
        height = data.rect.height()
        currentStickerPath = data.currentStickerUrl
        fillColor = data.fillColor.toColorModel()
        val type = ClipType.values()
        clipConfig = ElementClipConfig(
            if (data.clipType in 0 until type.size) {
                ClipType.values()[data.clipType]
            } else {
                ClipType.NONE
            },
            data.clipRadius
        )
        shapeBorderColor = data.shapeBorderColor?.toColorModel() ?: ElementColorModel(0)
        shapeBorderWidth = data.shapeBorderWidth
        if (data.shadowConfig != null) {
            shadowConf = ShadowConfig.fromSerializableEntity(data.shadowConfig!!)
        }
        // With a saved matrix, the clip shape is applied together with the matrix after the bitmap
        // loads, with transformMatrix false so the saved crop is not reshaped. Without one, the
        // shape is applied now and may reshape rect.
        val matrix = data.imageMatrix
        if(matrix != null) {
            restoreOneTimeCall = OneTimeCall {
                setSlipSvgShape(data.clipSvg, false)
                imageMatrix.setValues(matrix)
            }
        } else {
            setSlipSvgShape(data.clipSvg)
            imageMatrix.reset()
        }

        if (data.frameId != null) {
            setFrame(data.frameId)
            val background = SVGFrameBackground(
                data.frameBackgroundColor?.toColorModel(),
                data.frameBackgroundTexturePath
            )
            if (frameDecorator != null) {
                frameDecorator!!.svgFrameBackground = background
            } else {
                frameDecorator = null
            }
        } else {
            frameDecorator = null
        }
        // The filter arrives through the provider's callback, and the LUT bitmap is loaded only on
        // API 33 or newer. The id (without its LUT) and the intensity are set at once either way.
        data.filterId?.let { filterId ->
            currentLutFilter = LutFilterConfig.getFilterById(filterId, emptyList())
            RenderCore.filtersProvider?.getFilterById(filterId){
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    setLutFilter(it, data.filterIntensity, RenderCore.appContext)
                }
            }
            lutFilterIntensity = data.filterIntensity
        }
    }

    /**
     * Builds a fresh entity on each read with the same fields as getSerializable. An identity
     * image matrix is again written as null.
     */
    override val jsonEntity: BasicStageElementJsonEntity
        get() {
            val prNotNull = frameDecorator?.frameBackground
            return StageStickerJsonEntity().apply {
                getBasicSerializableToEntity(this)
                currentStickerUrl = currentStickerPath
                fillColor = this@StageSticker.fillColor.toEntitySerializable()
                clipType = clipConfig.type.ordinal
                clipRadius = clipConfig.roundRadius
                clipSvg = clipShapeSvg
                shapeBorderColor = this@StageSticker.shapeBorderColor.toEntitySerializable()
                shapeBorderWidth = this@StageSticker.shapeBorderWidth
                shadowConfig = shadowConf?.getSerializableEntity()
                frameId = frameDecorator?.frameId
                frameBackgroundColor = prNotNull?.color?.toEntitySerializable()
                frameBackgroundTexturePath = prNotNull?.texturePath
                imageMatrix = if (this@StageSticker.imageMatrix != defaultMatrix)
                    FloatArray(9).also { m -> this@StageSticker.imageMatrix.getValues(m) }
                else null
                filterId = currentLutFilter?.id
                filterIntensity = lutFilterIntensity
            }
        }

    private val debugDrawer = if (drawDebug) StickerDebugDrawer() else null
    /**
     * Copies by going through the JSON entity. The copy gets its own state and reloads its bitmap
     * through the same loader.
     */
    override fun copy(): StageSticker {
        return createFrom(jsonEntity as StageStickerJsonEntity, loader)
    }

    companion object {
        const val ICON_KEY = "icon"
        const val minHeight = 100f
        const val minWidth = 100f
        /**
         * Identity matrix used to tell whether imageMatrix or the element transform has been
         * changed.
         */
        private val defaultMatrix = Matrix()


        fun createFrom(
            data: StageStickerSerializable,
            loader: StickerLoader
        ): StageSticker {
            return StageSticker(loader = loader).apply {
                readFrom(data)
            }
        }

        fun createFrom(
            data: StageStickerJsonEntity,
            loader: StickerLoader
        ): StageSticker {
            return StageSticker(loader = loader).apply {
                readFromJsonEntity(data)
            }
        }
    }

    private inner class StickerDebugDrawer {
        private val debugAxisPaint = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = 4f
            color = android.graphics.Color.CYAN
        }

        fun draw(canvas: Canvas) {
            if (drawDebug) {
                debugAxisPaint.color = android.graphics.Color.CYAN
                canvas.drawRect(rect, debugAxisPaint)

                getBounds(bufRect)
                debugAxisPaint.color = android.graphics.Color.GREEN
                canvas.drawRect(bufRect, debugAxisPaint)
            }
        }
    }

    var shapeBorderColor: ElementColorModel = ElementColorModel(0)
        set(value) {
            field = value
            shapeDrawer?.borderColor = value
        }

    /**
     * Moves one edge of rect by sizeChange. The width or height stays at least 100 and at most the
     * size of the bitmap as mapped by imageMatrix. The image is then shifted by the movement of
     * rect's center, and the cached clip and shadow sizes are cleared.
     */
    override fun resize(sizeChange: Float, direction: ResizeAbleElement.ResizeDirection) {
        // bufRect becomes the bitmap's on-screen extent under imageMatrix, which gives the upper
        // limit for growth.
        bufRect.set(0f, 0f, currentBitmap?.width?.toFloat() ?: 0f, currentBitmap?.height?.toFloat() ?: 0f)
        imageMatrix.mapRect(bufRect)
        Log.d("bodolog","resize: $rect bufrect $bufRect")
        oldRect.set(rect)

        when (direction) {
            ResizeAbleElement.ResizeDirection.LEFT -> {
                // The lower bound is applied first, then the upper one. With width 300, minimum
                // 100 and bitmap width 500, a change of 300 is clamped to 200, giving width 500. A
                // change of -250 becomes -200, giving width 100.
                rect.left -= sizeChange.coerceAtLeast(minWidth - rect.width()).coerceAtMost(bufRect.width() - rect.width())
            }

            ResizeAbleElement.ResizeDirection.RIGHT -> {
                rect.right += sizeChange.coerceAtLeast(minWidth - rect.width()).coerceAtMost(bufRect.width() - rect.width())
            }

            ResizeAbleElement.ResizeDirection.TOP -> {
                rect.top -= sizeChange.coerceAtLeast(minHeight - rect.height()).coerceAtMost(bufRect.height() - rect.height())
            }

            ResizeAbleElement.ResizeDirection.BOTTOM -> {
                rect.bottom += sizeChange.coerceAtLeast(minHeight - rect.height()).coerceAtMost(bufRect.height() - rect.height())
            }
        }
        // Without a bitmap the image matrix is left as is.
        if (currentBitmap != null) {
            updateImageMatrixForResize(oldRect, rect)
        }
        sizeReceiver.set(0f, 0f)
        shadeReceiver.set(0f, 0f)

        matrixChangedListener?.invoke()
    }

    /**
     * Translates the image by the distance rect's center moved. Growing the right edge by 200
     * moves the center and the image 100 to the right.
     */
    private fun updateImageMatrixForResize(oldRect: RectF, newRect: RectF) {
        val deltaX = newRect.centerX() - oldRect.centerX()
        val deltaY = newRect.centerY() - oldRect.centerY()
        imageMatrix.postTranslate(deltaX, deltaY)
    }

    /**
     * Edge resizing is offered only for stickers with an SVG clip shape. Plain stickers return an
     * empty list.
     */
    override fun getSupportedDirections(): List<ResizeAbleElement.ResizeDirection> {
        if (clipShapeSvg == null && shapeDrawer == null) return emptyList()
        return listOf(
            ResizeAbleElement.ResizeDirection.LEFT,
            ResizeAbleElement.ResizeDirection.RIGHT,
            ResizeAbleElement.ResizeDirection.TOP,
            ResizeAbleElement.ResizeDirection.BOTTOM
        )
    }

    /**
     * Stores the filter and intensity, and loads the LUT bitmap into the shader only when both
     * filter and context are present. A null filter makes drawSimpleOld fall back to plain
     * drawing.
     */
    override fun setLutFilter(filter: LutFilterData?, intensity: Float, context: Context?) {
        currentLutFilter = filter
        lutFilterIntensity = intensity

        if (filter != null && context != null) {
            val lutBitmap = filter.getFilterBitmap(context)
            lutRuntimeShader?.setLutBitmap(lutBitmap)
            lutPointReceiver.set(0f, 0f)
        }
    }

    /**
     * Returns an empty string when no filter is set.
     */
    override fun getCurrentFilterId(): String {
        return currentLutFilter?.id ?: ""
    }
}
