/*
 * Draws and stores one collage cell's photo. draw centre-crops the loaded bitmap into bounds,
 * zooms it about the cell centre, then applies the user matrix. On API 33 and above, with a real
 * LUT filter set, drawing goes through a runtime shader. Photos load asynchronously, and a result
 * is kept only if its path is still current. serialize and restore carry transform, path, id,
 * scale and filter, while animateTo moves bounds and isAnimating stops cell layout from
 * overwriting them.
 */
package com.garlero.engine.scene.collage.node

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.os.Build
import com.garlero.engine.RenderCore
import com.garlero.engine.filters.LutFilterConfig
import com.garlero.engine.filters.LutFilterData
import com.garlero.engine.filters.LutRuntimeShader
import com.garlero.engine.geometry.centerCropOnto
import com.garlero.engine.scene.LutFilterableElement
import com.garlero.engine.scene.sticker.StickerLoader
import kotlinx.serialization.Serializable

/**
 * A collage cell's photo: centre-cropped into the cell, then moved, rotated and zoomed by the
 * user through [matrix] and [scale] (about the cell's centre).
 */
class ImageNodeDrawer(
    private val loader: StickerLoader,
    override var nodeId: Int = 0,
    val zOrderIndex: Int = 0,
) : NodeDrawer, LutFilterableElement {

    @Serializable
    data class ImageDrawerSerializable(val transform: FloatArray, val imgPath: String?, val imageId: Int, val scale: Float = 1f,
        val filterId: String? = null, val filterIntensity: Float = 1f) {
        val id get() = imageId
    }

    /** The JSON-entity form of a cell's photo. */
    data class ImageDrawerJsonEntity(var transform: FloatArray? = null, var imgPath: String? = null, var id: Int = 0, var scale: Float = 1f,
        var filterId: String? = null, var filterIntensity: Float = 1f)

    override var bounds: RectF = RectF()
        set(value) { field.set(value) }
    override val matrix = Matrix()
    override var scale: Float = 1f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    /**
     * This matrix is rebuilt from scratch on every draw.
     */
    private val full = Matrix()
    var bitmap: Bitmap? = null
        private set
    var imagePath: String? = null
        private set
    internal var isAnimating = false

    var currentLutFilter: LutFilterData? = null
        private set
    /**
     * The shader is created on first use; below API 33 it is null and every shader call is
     * skipped.
     */
    private val lutShader by lazy { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) LutRuntimeShader() else null }
    override var lutFilterIntensity: Float = 1f
        set(value) {
            // The intensity is clamped, so 1.5 becomes 1 and −0.2 becomes 0.
            field = value.coerceIn(0f, 1f)
            if (currentLutFilter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) lutShader?.setIntensity(field)
        }

    override fun setLutFilter(filter: LutFilterData?, intensity: Float, context: Context?) {
        currentLutFilter = filter
        lutFilterIntensity = intensity
        // The LUT bitmap is set only when a context is given; restore's first call passes null, so
        // that call records only the filter and intensity.
        if (filter != null && context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) lutShader?.setLutBitmap(filter.getFilterBitmap(context))
    }

    override fun getCurrentFilterId(): String = currentLutFilter?.id ?: ""

    /** Called once a photo has loaded (the collage asks for a redraw). */
    var onImageLoaded: (() -> Unit)? = null

    /** Loads the photo at [path]; the cell keeps its transform. */
    fun setCurrentImagePath(path: String) {
        imagePath = path
        // If the path changes again before this load finishes, the older bitmap is dropped.
        loader.load(path, {}) { if (imagePath == path) { bitmap = it; onImageLoaded?.invoke() } }
    }

    /** Loads the photo at [path] and centres it in the cell. */
    fun setImagePathWithCentrating(path: String) {
        // The transform is reset before loading, so the new photo starts at the plain centre-crop.
        tryCentrate()
        setCurrentImagePath(path)
    }

    /** Back to the plain centre-crop. */
    fun tryCentrate() {
        matrix.reset()
        scale = 1f
    }

    fun mirror() {
        // The flip is appended to the user matrix, so the transformed image is mirrored about the
        // cell centre.
        matrix.postScale(-1f, 1f, bounds.centerX(), bounds.centerY())
    }

    /** Swaps cell ids with [other] after the two photos swapped cells. */
    fun replaceIdWith(other: ImageNodeDrawer) {
        val id = nodeId
        nodeId = other.nodeId
        other.nodeId = id
    }

    /** Moves the photo's cell rect to [target]. */
    fun animateTo(target: RectF): Animator {
        val from = RectF(bounds)
        // The caller must start the returned animator.
        return ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                val f = it.animatedValue as Float
                // The flag is set on every frame and cleared only when the fraction reaches 1.
                isAnimating = true
                bounds.set(from.left + (target.left - from.left) * f, from.top + (target.top - from.top) * f,
                    from.right + (target.right - from.right) * f, from.bottom + (target.bottom - from.bottom) * f)
                if (f >= 1f) isAnimating = false
            }
        }
    }

    override fun draw(canvas: Canvas) {
        val bmp = bitmap ?: return
        centerCropOnto(RectF(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat()), bounds, full)
        // The steps run in this order: crop, zoom about the centre, then the user matrix. With
        // scale 2, the cropped image doubles around the centre before the user's pan is applied.
        full.postScale(scale, scale, bounds.centerX(), bounds.centerY())
        full.postConcat(matrix)
        val lut = currentLutFilter
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && lut != null && !lut.isNoFilter()) {
            lutShader?.drawBitmap(bmp, full, canvas, bounds, PointF())
        } else canvas.drawBitmap(bmp, full, paint)
    }

    override fun translate(dx: Float, dy: Float) {
        // Only the user matrix moves; bounds stay put.
        matrix.postTranslate(dx, dy)
    }

    fun serialize() = ImageDrawerSerializable(FloatArray(9).also { matrix.getValues(it) }, imagePath, nodeId, scale, currentLutFilter?.id, lutFilterIntensity)

    fun serializeToJson() = ImageDrawerJsonEntity(FloatArray(9).also { matrix.getValues(it) }, imagePath, nodeId, scale, currentLutFilter?.id, lutFilterIntensity)

    fun restore(data: ImageDrawerSerializable) {
        // A transform of any other length, such as the empty array from a JSON entity with no
        // transform, leaves the matrix unchanged.
        if (data.transform.size == 9) matrix.setValues(data.transform)
        scale = data.scale
        nodeId = data.imageId
        data.imgPath?.let { setCurrentImagePath(it) }
        // The stored id is kept at once; its LUT comes from the app's filters provider.
        data.filterId?.let { id ->
            setLutFilter(LutFilterConfig.getFilterById(id, emptyList()), data.filterIntensity, null)
            RenderCore.filtersProvider?.getFilterById(id) { if (!it.isNoFilter()) setLutFilter(it, data.filterIntensity, RenderCore.appContext) }
        }
    }

    /**
     * A null transform becomes an empty array, which restore skips.
     */
    fun restore(data: ImageDrawerJsonEntity) =
        restore(ImageDrawerSerializable(data.transform ?: FloatArray(0), data.imgPath, data.id, data.scale, data.filterId, data.filterIntensity))

    fun copy(): ImageNodeDrawer = ImageNodeDrawer(loader, nodeId, zOrderIndex).also {
        it.matrix.set(matrix)
        it.scale = scale
        it.imagePath = imagePath
        it.bitmap = bitmap
        // The copy shares the bitmap and the filter data object with the original.
        it.setLutFilter(currentLutFilter, lutFilterIntensity, RenderCore.appContext)
    }
}
