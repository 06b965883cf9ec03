/*
 * Provides the base for elements that draw in their own coordinates and are placed on the stage by
 * a transform, and defines their stored form. The transform is matrix followed by a scale about
 * the centre of rect, combined on each read of transformationMatrix. Drawing concatenates this
 * transform onto the canvas, and hit tests apply its inverse to bring stage points back into own
 * coordinates. Edits to matrix or scale call matrixChangedListener. State is saved and loaded
 * either as BasicStageElementSerializable or through BasicStageElementJsonEntity, and the two
 * carry different sets of fields.
 */
package com.garlero.engine.scene

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import com.garlero.engine.scene.serialization.BasicStageElementJsonEntity
import kotlinx.serialization.Serializable
import java.util.Arrays
import java.util.HashMap

/** The stored state every [BasicStageElement] shares. */
@Serializable
data class BasicStageElementSerializable(
    val id: String,
    val rect: List<Float>,
    val matrix: List<Float>,
    val scale: Float = 1f,
    val opacity: Float = 1f,
    val hidden: Boolean = false,
    val layoutParams: LayoutParams? = null,
    val metaData: Map<String, String> = emptyMap(),
    val timeStart: Long = 0L,
    val timeEnd: Long = Long.MAX_VALUE,
    val transformLocked: Boolean = false,
    val roundedCornerRadius: Float = 0f,
)

/**
 * An element drawn inside [rect] (its own coordinates) and placed on the stage by [matrix]
 * (translation, rotation, mirroring) and a scale about the centre of [rect].
 */
abstract class BasicStageElement(
    x: Float = 0f,
    y: Float = 0f,
    val metaData: HashMap<String, String> = HashMap(),
) : StageElement() {

    /**
     * Starts as an empty rectangle at (x, y), so getBounds gives zero size until something sets
     * rect.
     */
    val rect = RectF(x, y, x, y)
    val bufRect = RectF()
    val matrix = Matrix()
    /**
     * Kept apart from matrix and applied only when transformationMatrix is built.
     */
    protected var _scale: Float = 1f

    open val scaleMAX: Float = 10f
    open val scaleMIN: Float = 0.05f

    open var scale: Float
        get() = _scale
        set(value) {
            // Clamps to the allowed range: 20 becomes 10 and 0.01 becomes 0.05. The listener fires
            // even when the value is unchanged.
            _scale = value.coerceIn(scaleMIN, scaleMAX)
            matrixChangedListener?.invoke()
        }

    /** Milliseconds in which the element shows. */
    var timeRange: LongRange = 0L..Long.MAX_VALUE
    /** Rounds the element's corners: its drawing is cut to a rounded [rect]. */
    var roundedCornerRadius: Float = 0f
    var isTransformLocked: Boolean = false
    var refreshDrawingCallback: (() -> Unit)? = null
    var matrixChangedListener: (() -> Unit)? = null

    /** Set by the stage while the element is its target: draws the selection frame. */
    var selected: Boolean = false
    private var helpersVisible = true
    val elementHelpers = ArrayList<ElementHelper>()
    private val decorRect = RectF()
    val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 3f }

    /** A handle drawn with the selected element, in its own coordinates. */
    abstract class ElementHelper {
        abstract fun draw(canvas: Canvas)
        open fun hit(point: PointF): Boolean = false
    }

    /**
     * A new Matrix on every read. The scale is applied first, in own coordinates about rect's
     * centre, so the centre stays where matrix puts it: with rect 0..100 and scale 2, the content
     * spans -50..150 before matrix.
     */
    override val transformationMatrix: Matrix
        get() = Matrix(matrix).apply { preScale(_scale, _scale, rect.centerX(), rect.centerY()) }

    /** The stored transform: the 9 values of [matrix]. */
    var transformMatrix: FloatArray
        get() = FloatArray(9).also { matrix.getValues(it) }
        set(value) {
            matrix.setValues(value)
            matrixChangedListener?.invoke()
        }

    /** The centre of [rect] on the stage. */
    val pivotTransformed: PointF
        get() = transformPoint(rect.centerX(), rect.centerY())

    fun transformPoint(x: Float, y: Float): PointF {
        val p = floatArrayOf(x, y)
        transformationMatrix.mapPoints(p)
        return PointF(p[0], p[1])
    }

    /** A stage point in the element's own coordinates. */
    fun getRealPoint(x: Float, y: Float): PointF {
        // Matrix.invert leaves inv as the identity when the transform can't be inverted, so the
        // point then comes back unchanged.
        val inv = Matrix()
        transformationMatrix.invert(inv)
        val p = floatArrayOf(x, y)
        inv.mapPoints(p)
        return PointF(p[0], p[1])
    }

    abstract fun drawSimple(canvas: Canvas, time: Long)

    override fun draw(canvas: Canvas, time: Long) {
        if (hidden || time !in timeRange) return
        // The restore sits in finally, so the canvas state is restored even if drawSimple throws.
        val count = canvas.save()
        try {
            canvas.concat(transformationMatrix)
            // The clip is set after concat, so the rounded corners follow the element's rotation
            // and scale. RectF(rect) passes a copy.
            if (roundedCornerRadius > 0f) {
                canvas.clipPath(Path().apply { addRoundRect(RectF(rect), roundedCornerRadius, roundedCornerRadius, Path.Direction.CW) })
            }
            decorate(canvas) { drawSimple(this, time) }
        } finally {
            canvas.restoreToCount(count)
        }
    }

    /** Draws the content by [action], then the selection frame and helpers when selected. */
    open fun decorate(canvas: Canvas, action: Canvas.() -> Unit) {
        action(canvas)
        if (selected && helpersVisible) {
            // The frame is drawn in own coordinates, so both it and the 3 px stroke of framePaint
            // scale with the element.
            getBounds(decorRect)
            canvas.drawRect(decorRect, framePaint)
            canvas.transformCanvasForHelper { elementHelpers.forEach { it.draw(this) } }
        }
    }

    /**
     * These two hooks work as a pair: a subclass that moves helpers on the canvas must map hit
     * points the same way, or taps miss what is drawn.
     */
    open fun Canvas.transformCanvasForHelper(action: Canvas.() -> Unit) = action(this)
    open fun PointF.transformHelperHitPoint(): PointF = this

    fun setHelpersVisibility(visible: Boolean) {
        helpersVisible = visible
    }

    /** The helper under a stage point, if any. */
    fun hitHelper(x: Float, y: Float): ElementHelper? {
        // Converts the stage point to own coordinates, then into helper space; the first matching
        // helper in list order wins.
        val p = getRealPoint(x, y).transformHelperHitPoint()
        return elementHelpers.firstOrNull { it.hit(p) }
    }

    /** The element's own bounds (before [transformationMatrix]). */
    override fun getBounds(r: RectF) = r.set(rect)

    open fun supportUserInteraction(): Boolean = !hidden

    override fun contains(x: Float, y: Float, outset: Float): Boolean {
        val p = getRealPoint(x, y)
        val r = RectF()
        getBounds(r)
        // The outset is divided by the scale so that it stays about the same on screen: an outset
        // of 20 at scale 2 becomes 10 own units, which scale back to 20.
        r.inset(-outset / _scale, -outset / _scale)
        return r.contains(p.x, p.y)
    }

    override fun singleTap(x: Float, y: Float): Boolean = supportUserInteraction() && contains(x, y, 0f)

    override fun translate(dx: Float, dy: Float) {
        // Translation and rotation are post-applied, so their amounts are in stage coordinates; a
        // locked element ignores both.
        if (isTransformLocked) return
        matrix.postTranslate(dx, dy)
        matrixChangedListener?.invoke()
    }

    open fun rotate(angle: Float) {
        if (isTransformLocked) return
        // Rotates about the element's centre as it sits on the stage, so the element turns in
        // place.
        val p = pivotTransformed
        matrix.postRotate(angle, p.x, p.y)
        matrixChangedListener?.invoke()
    }

    /** Flips the element horizontally about its centre. */
    open fun mirror() {
        // A pre-scale flips in own coordinates about rect's centre, so the element stays where it
        // is on the stage.
        matrix.preScale(-1f, 1f, rect.centerX(), rect.centerY())
        matrixChangedListener?.invoke()
    }

    /**
     * Includes matrix, rect and scale, so moving, resizing or scaling the element changes the
     * hash.
     */
    override fun countDrawHashCode(time: Long): Int =
        super.countDrawHashCode(time) + Arrays.hashCode(transformMatrix) * 31 + rect.hashCode() * 31 + _scale.hashCode()

    /**
     * timeRange maps to timeStart and timeEnd. metaData is copied, so later edits to the element
     * don't change this snapshot.
     */
    val basicSerializable: BasicStageElementSerializable
        get() = BasicStageElementSerializable(
            id, listOf(rect.left, rect.top, rect.right, rect.bottom), transformMatrix.toList(), _scale, opacity,
            hidden, layoutParams, HashMap(metaData), timeRange.first, timeRange.last, isTransformLocked, roundedCornerRadius
        )

    /**
     * A rect or matrix list of the wrong length is skipped and the current value kept. _scale is
     * written directly, so neither the clamp nor matrixChangedListener runs.
     */
    fun restore(data: BasicStageElementSerializable) {
        id = data.id
        if (data.rect.size == 4) rect.set(data.rect[0], data.rect[1], data.rect[2], data.rect[3])
        if (data.matrix.size == 9) matrix.setValues(data.matrix.toFloatArray())
        _scale = data.scale
        opacity = data.opacity
        hidden = data.hidden
        layoutParams = data.layoutParams
        metaData.clear(); metaData.putAll(data.metaData)
        timeRange = data.timeStart..data.timeEnd
        isTransformLocked = data.transformLocked
        roundedCornerRadius = data.roundedCornerRadius
    }

    fun getBasicSerializableToEntity(entity: BasicStageElementJsonEntity) {
        entity.id = id
        entity.rect = RectF(rect)
        entity.matrix = transformMatrix
        entity.scale = _scale
        // Opacity 0..1 becomes alpha 0..255 with truncation: 0.5 gives 127.
        entity.alpha = (opacity * 255f).toInt()
        entity.hidden = hidden
        entity.layoutParams = layoutParams
        entity.metaData = HashMap(metaData)
    }

    fun restoreFromSerializableEntity(entity: BasicStageElementJsonEntity) {
        // A null id or matrix keeps the current value; a null alpha is read as 255, giving opacity
        // 1.
        entity.id?.let { id = it }
        rect.set(entity.rect)
        entity.matrix?.let { matrix.setValues(it) }
        _scale = entity.scale
        opacity = (entity.alpha ?: 255) / 255f
        hidden = entity.hidden
        layoutParams = entity.layoutParams
        metaData.clear(); metaData.putAll(entity.metaData)
    }
}
