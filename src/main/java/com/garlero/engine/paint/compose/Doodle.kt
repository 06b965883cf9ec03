/*
 * Lets the user paint freehand strokes at the frame's size and returns the drawing as a bitmap.
 * DoodleState holds the brush, colour and size for the next stroke and owns a Painting, whose
 * stroke list is the whole drawing. Each drag point goes through DoodleState, which redraws every
 * stroke onto the Painting's bitmap and bumps a revision counter. The Doodle composable maps
 * pointer positions to bitmap pixels and draws that bitmap scaled to its own size, redrawing on
 * each revision. Undo and clear edit the stroke list and render again.
 */
package com.garlero.engine.paint.compose

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/** One finished or running stroke in bitmap pixels. */
class Stroke(val brush: DoodleState.BrushDescriptor, val color: Int, val width: Float) {
    /**
     * Points in bitmap pixels, in drag order; DoodleState appends to the newest stroke's list
     * while a drag runs.
     */
    val points = ArrayList<PointF>()

    /**
     * Straight segments from point to point; an empty stroke gives an empty path.
     */
    fun path(): Path = Path().apply {
        points.firstOrNull()?.let { moveTo(it.x, it.y) }
        points.drop(1).forEach { lineTo(it.x, it.y) }
    }
}

/** The drawing surface: a bitmap of the frame's size with the strokes rendered on it. */
class Painting(val width: Int, val height: Int) {
    val strokes = ArrayList<Stroke>()
    /**
     * Sizes below 1 are raised to 1, since a bitmap can't be created with a zero width or height.
     */
    var bitmap: Bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        private set

    /** Drops the strokes; with [recreate] also a fresh bitmap (a new drawing session). */
    fun cleanResources(recreate: Boolean) {
        strokes.clear()
        if (recreate) bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        else bitmap.eraseColor(0)
    }

    fun render() {
        // Every call clears the bitmap and redraws all strokes in order. An eraser stroke
        // therefore clears only what earlier strokes painted, and undo needs nothing more than
        // removing a stroke and rendering again.
        bitmap.eraseColor(0)
        val canvas = Canvas(bitmap)
        strokes.forEach { drawStroke(canvas, it) }
    }

    fun drawStroke(canvas: Canvas, s: Stroke) {
        if (s.points.isEmpty()) return
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            strokeWidth = s.width
            color = s.color
        }
        val path = s.path()
        // A tap leaves one point; a 0.1 px segment gives the round cap something to draw, so the
        // tap shows as a dot the stroke's width across.
        if (s.points.size == 1) path.lineTo(s.points[0].x + 0.1f, s.points[0].y)
        when (s.brush) {
            // The blur radius is a quarter of the width, so a 40 px stroke gets a 10 px soft edge.
            DoodleState.BrushDescriptor.RADIAL -> paint.maskFilter = BlurMaskFilter(s.width / 4f, BlurMaskFilter.Blur.NORMAL)
            DoodleState.BrushDescriptor.ELLIPTICAL -> paint.alpha = paint.alpha / 2
            // Two passes: this draws a glow in the stroke's colour through the shadow layer, then
            // the drawPath below draws a white core a third as wide.
            DoodleState.BrushDescriptor.NEON -> {
                paint.setShadowLayer(s.width, 0f, 0f, s.color)
                canvas.drawPath(path, paint)
                paint.clearShadowLayer()
                paint.color = android.graphics.Color.WHITE
                paint.strokeWidth = s.width / 3f
            }
            // CLEAR makes the covered pixels of the painting's bitmap transparent.
            DoodleState.BrushDescriptor.ERASER -> paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            DoodleState.BrushDescriptor.ARROW -> if (s.points.size > 1) {
                val a = s.points[s.points.size - 2]
                val b = s.points.last()
                val angle = atan2(b.y - a.y, b.x - a.x)
                val head = s.width * 3f
                listOf(angle + 2.6f, angle - 2.6f).forEach { t ->
                    path.moveTo(b.x, b.y)
                    path.lineTo(b.x + head * cos(t), b.y + head * sin(t))
                }
            }
        }
        canvas.drawPath(path, paint)
    }
}

/** The doodle being drawn: brush, colour, strokes with undo, and the resulting bitmap. */
class DoodleState(width: Int, height: Int) {
    enum class BrushDescriptor { RADIAL, ARROW, ELLIPTICAL, NEON, ERASER }

    val painting = Painting(width, height)
    private val _color = mutableIntStateOf(android.graphics.Color.WHITE)
    val colorState: State<Int> = _color
    val brushSizeState: MutableState<Float> = mutableStateOf(0.2f)
    private val _brush = mutableStateOf(BrushDescriptor.RADIAL)
    val brushDescriptorState: State<BrushDescriptor> = _brush
    private val _hasUndo = mutableStateOf(false)
    val hasUndoState: State<Boolean> = _hasUndo
    /** Bumped on every change so the view redraws. */
    internal val revision = mutableIntStateOf(0)

    /** Brush size 0.02..2.0; the stroke is 100 × that many pixels wide. */
    var brushSize: Float
        get() = brushSizeState.value
        set(value) { brushSizeState.value = value }

    fun setColor(color: Int) { _color.intValue = color }
    fun setBrush(brush: BrushDescriptor) { _brush.value = brush }

    internal fun startStroke(x: Float, y: Float) {
        // The stroke takes the brush, colour and size current now, so later changes affect only
        // new strokes; the default size 0.2 gives a 20 px width.
        painting.strokes.add(Stroke(_brush.value, _color.intValue, brushSize * 100f).apply { points.add(PointF(x, y)) })
        changed()
    }

    internal fun addPoint(x: Float, y: Float) {
        // Goes to the newest stroke; with no stroke the point is dropped, but the drawing is still
        // re-rendered.
        painting.strokes.lastOrNull()?.points?.add(PointF(x, y))
        changed()
    }

    private fun changed() {
        // Re-renders every stroke on each added point, so a drag point costs more as the drawing
        // grows.
        painting.render()
        _hasUndo.value = painting.strokes.isNotEmpty()
        revision.intValue++
    }

    fun undo() {
        // Removing from an empty list does nothing.
        painting.strokes.removeLastOrNull()
        changed()
    }

    fun clear() {
        painting.strokes.clear()
        changed()
    }

    /** A copy of the drawing, or null when nothing is drawn. */
    val result: Bitmap?
        get() = if (painting.strokes.isEmpty()) null else painting.bitmap.copy(Bitmap.Config.ARGB_8888, false)
}

/**
 * A new state, with an empty drawing, is made whenever width or height changes.
 */
@Composable
fun rememberDoodleState(width: Int, height: Int): DoodleState = remember(width, height) { DoodleState(width, height) }

/**
 * Fractional sizes are truncated: 1079.9 becomes 1079.
 */
@Composable
fun rememberDoodleState(width: Float, height: Float): DoodleState = rememberDoodleState(width.toInt(), height.toInt())

/** The drawing surface: the painting stretched over the composable; drags draw strokes. */
@Composable
fun Doodle(modifier: Modifier, state: DoodleState) {
    // Keyed on state, so a new DoodleState restarts gesture detection against the new painting.
    Canvas(modifier.pointerInput(state) {
        // Maps a pointer position to bitmap pixels: a 540 px wide view over a 1080 px painting
        // turns x = 100 into 200. The size is raised to 1 so nothing divides by zero before
        // layout.
        fun bx(x: Float) = x * state.painting.width / size.width.coerceAtLeast(1)
        fun by(y: Float) = y * state.painting.height / size.height.coerceAtLeast(1)
        detectDragGestures(
            onDragStart = { state.startStroke(bx(it.x), by(it.y)) },
        ) { change, _ -> state.addPoint(bx(change.position.x), by(change.position.y)) }
    }) {
        // Reading the counter here makes Compose redraw this canvas whenever it changes; the
        // bitmap itself is not observable state.
        state.revision.intValue
        val bmp = state.painting.bitmap
        drawIntoCanvas {
            it.nativeCanvas.save()
            // Stretches the bitmap to the composable's size, the inverse of bx and by, so strokes
            // appear under the finger.
            it.nativeCanvas.scale(size.width / bmp.width, size.height / bmp.height)
            it.nativeCanvas.drawBitmap(bmp, 0f, 0f, null)
            it.nativeCanvas.restore()
        }
    }
}
