/*
 * Lays out and draws a text element, and converts it to and from its stored form. Each
 * layout-affecting property is declared through the relayout delegate, so setting it marks the
 * layout dirty and requests a redraw. getBounds and drawSimple then call updateLayout lazily,
 * which measures the lines and resizes rect around its old centre. Colour, border and shadow
 * properties are read only at draw time. serializable and readFrom carry every property through
 * StageLabelSerializable, and copy and createFrom build new labels through that form.
 */
package com.garlero.engine.scene.text

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.text.TextPaint
import androidx.compose.ui.geometry.Offset
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.BasicStageElementSerializable
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.PaddingValues
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.StageBorderableElement
import com.garlero.engine.scene.StageShadowableElement
import com.garlero.engine.scene.setOpacity
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.text.shadow.ShadowConfig
import com.garlero.engine.scene.text.shadow.ShadowConfigSerializable
import com.garlero.engine.scene.text.shadow.getSerializable
import kotlinx.serialization.Serializable
import java.io.File
import kotlin.math.abs

/** The stored form of a [StageLabel]. */
@Serializable
data class StageLabelSerializable(
    val basic: BasicStageElementSerializable,
    val text: String,
    val textSize: Float,
    val typeFacePath: String = "",
    val fillColor: ColorModelSerializable,
    val strokeColor: ColorModelSerializable,
    val backgroundColor: ColorModelSerializable,
    val strokeWidth: Float = 0f,
    val lineinterval: Int = 0,
    val letterSpacing: Float = 0f,
    val textAlign: Int = Paint.Align.CENTER.ordinal,
    val cornerRadius: Float = 0f,
    val borderWidth: Float = 0f,
    val borderColor: ColorModelSerializable,
    val curveFactor: Float = 0f,
    val backOffsetX: Float = 0f,
    val backOffsetY: Float = 0f,
    val shadowConfig: ShadowConfigSerializable? = null,
    val extraPadding: List<Float>? = null,
    val textLines: List<String>? = null,
    val shaderBitmapPath: String? = null,
    val customPredefinedPath: String? = null,
)

/**
 * A text element: lines of text with fill, stroke, shadow and a rounded background, optionally
 * bent along an arc ([curveFactor] -1..1) or filled with a mask image ([shaderBitmapPath]).
 * Its rect follows the text's size, keeping its centre when the text changes.
 */
class StageLabel(
    text: String = "",
    private val loader: StickerLoader? = null,
) : BasicStageElement(0f, 0f), StageShadowableElement, StageBorderableElement {

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeJoin = Paint.Join.ROUND }
    private val backPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val linePath = Path()
    private val textBounds = RectF()
    private var maskBitmap: Bitmap? = null
    /**
     * Starts true, so the first getBounds or draw measures the text.
     */
    private var layoutDirty = true

    /**
     * Every set marks the layout dirty and requests a redraw, even when the new value equals the
     * old one.
     */
    private fun <T> relayout(initial: T) = object : kotlin.properties.ReadWriteProperty<Any?, T> {
        var value = initial
        override fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>) = value
        override fun setValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>, value: T) {
            this.value = value
            layoutDirty = true
            refreshDrawingCallback?.invoke()
        }
    }

    var text: String by relayout(text)
    var textSize: Float by relayout(60f)
    var typeFacePath: String by relayout("")
    var strokeWidth: Float by relayout(0f)
    var lineinterval: Int by relayout(0)
    var letterSpacing: Float by relayout(0f)
    var textAlign: Paint.Align by relayout(Paint.Align.CENTER)
    var curveFactor: Float by relayout(0f)
    var extraPadding: PaddingValues? by relayout(null)

    /** The lines as the text editor wrapped them; null splits [text] at line breaks. */
    var textLines: List<String>? by relayout(null)

    /**
     * These are read only while drawing and do not affect size, so they are plain properties with
     * no relayout.
     */
    var fillColor: ElementColorModel = ElementColorModel(0xFFFFFFFF.toInt())
    var strokeColor: ElementColorModel = ElementColorModel(0xFF000000.toInt())
    var backgroundColor: ElementColorModel = ElementColorModel.TRANSPARENT
    override var borderColor: ElementColorModel = ElementColorModel.TRANSPARENT
    override var borderWidth: Float = 0f
    var cornerRadius: Float = 0f
    var backOffset: Offset = Offset(0f, 0f)
    override var shadowConfig: ShadowConfig? = null
    var customPredefinedPath: String? = null

    /** The stage the label was added to (kept by its copies): the text editor centres the label on it. */
    var stage: Stage? = null

    /** An image that fills the letters instead of [fillColor]; loaded through the loader. */
    var shaderBitmapPath: String? = null
        set(value) {
            // Setting the same path again keeps the loaded mask and skips the reload.
            if (value == field) return
            field = value
            // The old mask is dropped first, so the previous image is not drawn while the new one
            // loads.
            maskBitmap = null
            if (!value.isNullOrEmpty()) {
                // With a loader the result arrives through the callback, and a load error leaves
                // the mask null so fillColor is used. Without a loader, an existing local file is
                // decoded here directly.
                loader?.load(value, {}) { maskBitmap = it; refreshDrawingCallback?.invoke() }
                    ?: run { if (File(value).exists()) maskBitmap = BitmapFactory.decodeFile(value) }
            }
        }

    /**
     * Cached by path: a failed or missing font is stored as null too, so it is not retried until
     * typeFacePath changes.
     */
    private var typefaceCache: Pair<String, Typeface?>? = null

    private fun typeface(): Typeface? {
        val path = typeFacePath
        if (typefaceCache?.first != path) {
            // An empty path, a missing file or a load failure gives null, which leaves the paints
            // on their default typeface.
            typefaceCache = path to runCatching { if (path.isNotEmpty() && File(path).exists()) Typeface.createFromFile(path) else null }.getOrNull()
        }
        return typefaceCache?.second
    }

    fun lines(): List<String> = textLines ?: text.split("\n")

    /**
     * The default padding scales with the text: textSize 60 gives 18 px left and right and 9 px
     * top and bottom.
     */
    private val padding: PaddingValues
        get() = extraPadding ?: PaddingValues(textSize * 0.3f, textSize * 0.15f, textSize * 0.3f, textSize * 0.15f)

    /**
     * The ascent is negative, so descent − ascent is the full glyph height; lineinterval is added
     * as the gap after each line.
     */
    private fun lineHeight(): Float = textPaint.fontMetrics.let { it.descent - it.ascent } + lineinterval

    /** Extra height an arc adds over the line width. */
    private fun bend(width: Float) = abs(curveFactor) * width / 4f

    /** Re-measures the text and resizes [rect] around its centre. */
    fun updateLayout() {
        // Both paints get the same metrics, so the stroke outlines lie exactly on the filled
        // glyphs.
        listOf(textPaint, strokePaint).forEach {
            it.textSize = textSize
            it.letterSpacing = letterSpacing
            it.typeface = typeface()
            it.textAlign = textAlign
        }
        strokePaint.strokeWidth = strokeWidth
        val ls = lines()
        val w = ls.maxOfOrNull { textPaint.measureText(it) } ?: 0f
        // The gap is counted only between lines: three lines of 60 px with an interval of 10 give
        // 3 × 70 − 10 = 200.
        val h = ls.size * lineHeight() - lineinterval
        // The stroke width is added once, half on each side of the glyphs, and the arc height is
        // reserved on top of the lines.
        textBounds.set(0f, 0f, w + strokeWidth, h + strokeWidth + bend(w))
        val p = padding
        // The centre is read before rect is reset, so a longer text grows evenly both ways around
        // where the label was.
        val cx = rect.centerX()
        val cy = rect.centerY()
        val fw = textBounds.width() + p.horizontal()
        val fh = textBounds.height() + p.vertical()
        rect.set(cx - fw / 2f, cy - fh / 2f, cx + fw / 2f, cy + fh / 2f)
        layoutDirty = false
    }

    override fun getBounds(r: RectF) {
        // Measures lazily, so bounds read after a property change already reflect the new text.
        if (layoutDirty) updateLayout()
        r.set(rect)
    }

    /**
     * With a toColor the paint gets a vertical gradient from top to bottom; the colour's opacity
     * is multiplied by the element's, so 0.5 × 0.8 passes 0.4.
     */
    private fun Paint.applyColor(color: ElementColorModel, top: Float, bottom: Float) {
        this.color = color.color
        shader = color.toColor?.let { LinearGradient(0f, top, 0f, bottom, color.color, it, Shader.TileMode.CLAMP) }
        setOpacity(color.opacity * opacity)
    }

    override fun drawSimple(canvas: Canvas, time: Long) {
        if (layoutDirty) updateLayout()
        // backOffset shifts only the background and border; the text is still placed from the
        // unshifted rect.
        val r = RectF(rect).apply { offset(backOffset.x, backOffset.y) }
        // A fully transparent colour with no gradient draws no background.
        if (backgroundColor.opacity > 0f && (backgroundColor.color != 0 || backgroundColor.toColor != null)) {
            backPaint.applyColor(backgroundColor, r.top, r.bottom)
            canvas.drawRoundRect(r, cornerRadius, cornerRadius, backPaint)
        }
        if (borderWidth > 0f && borderColor.opacity > 0f) {
            borderPaint.strokeWidth = borderWidth
            borderPaint.applyColor(borderColor, r.top, r.bottom)
            canvas.drawRoundRect(r, cornerRadius, cornerRadius, borderPaint)
        }
        val p = padding
        // Text starts below the top padding and half the stroke. A positive curve bows upward, so
        // the lines move down by the arc height; a negative curve bows down into the space
        // updateLayout already reserved below.
        val top = rect.top + p.top + strokeWidth / 2f + if (curveFactor > 0) bend(textBounds.width()) else 0f
        textPaint.applyColor(fillColor, top, top + textBounds.height())
        // The mask replaces the fill shader and is stretched over the whole rect, padding
        // included, not just over the text.
        maskBitmap?.let { bmp ->
            val m = Matrix().apply { setRectToRect(RectF(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat()), rect, Matrix.ScaleToFit.FILL) }
            textPaint.shader = BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply { setLocalMatrix(m) }
        }
        // The shadow goes on the fill paint only, so the stroke drawn first casts none.
        shadowConfig?.let { textPaint.setShadowLayer(it.radius, it.dx, it.dy, it.color) } ?: textPaint.clearShadowLayer()
        strokePaint.applyColor(strokeColor, top, top + textBounds.height())
        // The x anchor matches the paints' textAlign: the padded left edge, the padded right edge,
        // or the centre.
        val x = when (textAlign) {
            Paint.Align.LEFT -> rect.left + p.left + strokeWidth / 2f
            Paint.Align.RIGHT -> rect.right - p.right - strokeWidth / 2f
            else -> rect.centerX()
        }
        val lh = lineHeight()
        lines().forEachIndexed { i, line ->
            val baseline = top + i * lh - textPaint.fontMetrics.ascent
            if (curveFactor == 0f) {
                if (strokeWidth > 0f && strokeColor.opacity > 0f) canvas.drawText(line, x, baseline, strokePaint)
                canvas.drawText(line, x, baseline, textPaint)
            } else {
                val w = textBounds.width()
                linePath.reset()
                linePath.moveTo(rect.centerX() - w / 2f, baseline)
                // The control point lies curveFactor × w / 2 above the baseline; a quadratic curve
                // peaks at half that, so w 400 and curve 0.5 give a 100 px control offset and a 50
                // px peak, equal to bend(w).
                linePath.quadTo(rect.centerX(), baseline - curveFactor * w / 2f, rect.centerX() + w / 2f, baseline)
                // Half the unused arc length: an arc of 420 and a line of 300 leave 60 on each
                // side.
                val slack = (PathMeasure(linePath, false).length - textPaint.measureText(line)) / 2f
                // Left alignment moves the text back by the slack toward the start of the arc,
                // right alignment forward toward its end, and centre keeps it at the middle.
                val offset = when (textAlign) {
                    Paint.Align.LEFT -> -slack
                    Paint.Align.RIGHT -> slack
                    else -> 0f
                }
                // drawTextOnPath is drawn centred so the slack offsets work from the middle of the
                // arc; the configured alignment is restored right after.
                textPaint.textAlign = Paint.Align.CENTER
                strokePaint.textAlign = Paint.Align.CENTER
                if (strokeWidth > 0f && strokeColor.opacity > 0f) canvas.drawTextOnPath(line, linePath, offset, 0f, strokePaint)
                canvas.drawTextOnPath(line, linePath, offset, 0f, textPaint)
                textPaint.textAlign = textAlign
                strokePaint.textAlign = textAlign
            }
        }
    }

    /**
     * Adds the hash of the full stored form, so a change to any stored property changes the
     * result.
     */
    override fun countDrawHashCode(time: Long): Int =
        super.countDrawHashCode(time) + serializable.copy(basic = basicSerializable).hashCode()

    /**
     * extraPadding is flattened as left, top, right, bottom, the order readFrom expects.
     */
    val serializable: StageLabelSerializable
        get() = StageLabelSerializable(
            basicSerializable, text, textSize, typeFacePath, fillColor.toSerializable(), strokeColor.toSerializable(),
            backgroundColor.toSerializable(), strokeWidth, lineinterval, letterSpacing, textAlign.ordinal, cornerRadius,
            borderWidth, borderColor.toSerializable(), curveFactor, backOffset.x, backOffset.y, shadowConfig?.getSerializable(),
            extraPadding?.let { listOf(it.left, it.top, it.right, it.bottom) }, textLines, shaderBitmapPath, customPredefinedPath
        )

    fun readFrom(data: StageLabelSerializable) {
        restore(data.basic)
        text = data.text
        textSize = data.textSize
        typeFacePath = data.typeFacePath
        fillColor = data.fillColor.toModel()
        strokeColor = data.strokeColor.toModel()
        backgroundColor = data.backgroundColor.toModel()
        strokeWidth = data.strokeWidth
        lineinterval = data.lineinterval
        letterSpacing = data.letterSpacing
        // An out-of-range ordinal falls back to CENTER.
        textAlign = Paint.Align.values().getOrElse(data.textAlign) { Paint.Align.CENTER }
        cornerRadius = data.cornerRadius
        borderWidth = data.borderWidth
        borderColor = data.borderColor.toModel()
        curveFactor = data.curveFactor
        backOffset = Offset(data.backOffsetX, data.backOffsetY)
        shadowConfig = data.shadowConfig?.let { ShadowConfig.fromSerializable(it) }
        // Anything but exactly four values is ignored, leaving the padding derived from textSize.
        extraPadding = data.extraPadding?.takeIf { it.size == 4 }?.let { PaddingValues(it[0], it[1], it[2], it[3]) }
        textLines = data.textLines
        // Assigning through the setter starts the mask load.
        shaderBitmapPath = data.shaderBitmapPath
        customPredefinedPath = data.customPredefinedPath
        // The restored rect is the laid-out one; measuring again keeps its centre.
        layoutDirty = true
    }

    /**
     * Goes through the stored form with a new random id, so the copy gets its own mask load
     * through the same loader and keeps the stage.
     */
    override fun copy(): StageLabel = createFrom(serializable.copy(basic = basicSerializable.copy(id = java.util.UUID.randomUUID().toString())), loader).also { it.stage = stage }

    companion object {
        fun createFrom(data: StageLabelSerializable, loader: StickerLoader?): StageLabel =
            StageLabel(loader = loader).apply { readFrom(data) }
    }
}
