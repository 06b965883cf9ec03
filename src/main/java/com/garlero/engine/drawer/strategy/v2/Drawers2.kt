package com.garlero.engine.drawer.strategy.v2

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Shader
import com.garlero.engine.drawer.Drawer
import com.garlero.engine.drawer.strategy.ClipStrategy
import com.garlero.engine.geometry.Line
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

/** The default divider: vertical, swept left to right. */
private val verticalLine = BasicLineStrategy2(Line(PointF(0f, 0f), PointF(0f, 10f)))

/**
 * The divider line between the photos: [lineWidth] px of [lineColor], or a gradient to
 * [endColor] along the line when [gradient] is set.
 */
open class LineDrawer2(
    val lineColor: Int = Color.WHITE,
    val lineWidth: Float = 6f,
    val lineStrategy: LineStrategy2 = verticalLine,
    val direction: Direction = Direction.LEFT_RIGTH,
    val gradient: Boolean = false,
    val endColor: Int = 0,
) : Drawer {
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeCap = Paint.Cap.BUTT }

    override fun draw(canvas: Canvas, progress: Float, time: Long) {
        val line = lineStrategy.getLine(canvas.width.toFloat(), canvas.height.toFloat(), progress, direction)
        drawLine(canvas, line.start.x, line.start.y, line.end.x, line.end.y)
    }

    fun drawLine(canvas: Canvas, x0: Float, y0: Float, x1: Float, y1: Float) {
        if (lineWidth <= 0f) return
        paint.strokeWidth = lineWidth
        paint.color = lineColor
        paint.shader = if (gradient) LinearGradient(x0, y0, x1, y1, lineColor, endColor, Shader.TileMode.CLAMP) else null
        canvas.drawLine(x0, y0, x1, y1, paint)
    }
}

/** A clock hand from the centre, starting at [startAngle] degrees and turning once per cycle. */
class ClockLineDrawer(
    private val startAngle: Float,
    lineColor: Int,
    lineWidth: Float,
    gradient: Boolean,
    endColor: Int,
) : LineDrawer2(lineColor, lineWidth, gradient = gradient, endColor = endColor) {
    override fun draw(canvas: Canvas, progress: Float, time: Long) {
        val cx = canvas.width / 2f
        val cy = canvas.height / 2f
        val r = hypot(cx, cy)
        val a = Math.toRadians((startAngle + 360f * progress).toDouble())
        drawLine(canvas, cx, cy, cx + r * cos(a).toFloat(), cy + r * sin(a).toFloat())
    }
}

/** The two dividers at the edges of a [TwoLineClip]'s band. */
class TwoLineDrawer(private val lineDrawer: LineDrawer2) : Drawer {
    override fun draw(canvas: Canvas, progress: Float, time: Long) {
        val w = canvas.width.toFloat()
        val h = canvas.height.toFloat()
        val p = progress.coerceIn(0f, 1f)
        if (lineDrawer.direction == Direction.LEFT_RIGTH) {
            listOf(w / 2f * (1f - p), w / 2f * (1f + p)).forEach { lineDrawer.drawLine(canvas, it, 0f, it, h) }
        } else {
            listOf(h / 2f * (1f - p), h / 2f * (1f + p)).forEach { lineDrawer.drawLine(canvas, 0f, it, w, it) }
        }
    }
}

/** [under] whole, then [over] inside the clip. */
class OverClipDrawer(private val under: Drawer, private val over: Drawer, private val clip: ClipStrategy) : Drawer {
    private val path = Path()

    override fun draw(canvas: Canvas, progress: Float, time: Long) {
        under.draw(canvas, progress, time)
        path.reset()
        clip.getClipPath(canvas.width.toFloat(), canvas.height.toFloat(), progress, path)
        val count = canvas.save()
        canvas.clipPath(path)
        over.draw(canvas, progress, time)
        canvas.restoreToCount(count)
    }
}

/** [drawer] inside the part of the frame the divider has passed ([inverse]: not yet reached). */
class ClipPathDrawer2(
    private val inverse: Boolean,
    private val strategy: BasicClipPathStrategy2,
    private val drawer: Drawer,
    private val direction: Direction,
) : Drawer {
    private val path = Path()

    override fun draw(canvas: Canvas, progress: Float, time: Long) {
        strategy.getClipPath(canvas.width.toFloat(), canvas.height.toFloat(), progress, inverse, path)
        val count = canvas.save()
        canvas.clipPath(path)
        drawer.draw(canvas, progress, time)
        canvas.restoreToCount(count)
    }
}

/**
 * The frame cut in a grid of triangles; each turns from the first photo to the second at its own
 * moment, in a wave from the top-left corner.
 */
internal object Triangles {
    const val COLUMNS = 6

    /** Each triangle with the progress at which it turns (0..0.8). */
    fun build(w: Float, h: Float): List<Pair<Path, Float>> {
        val cell = w / COLUMNS
        val rows = (h / cell).toInt().coerceAtLeast(1) + 1
        val last = (COLUMNS + rows).toFloat()
        val list = ArrayList<Pair<Path, Float>>()
        for (r in 0 until rows) for (c in 0 until COLUMNS) {
            val x = c * cell
            val y = r * cell
            val t = (c + r) / last * 0.8f
            list.add(Path().apply { moveTo(x, y); lineTo(x + cell, y); lineTo(x, y + cell); close() } to t)
            list.add(Path().apply { moveTo(x + cell, y); lineTo(x + cell, y + cell); lineTo(x, y + cell); close() } to t + 0.1f)
        }
        return list
    }
}

/** [first] whole, then [second] in the triangles that have turned. */
class ShaderDrawer(private val first: Drawer, private val second: Drawer) : Drawer {
    private val area = Path()

    override fun draw(canvas: Canvas, progress: Float, time: Long) {
        first.draw(canvas, progress, time)
        area.reset()
        Triangles.build(canvas.width.toFloat(), canvas.height.toFloat()).forEach { (p, t) -> if (progress >= t) area.addPath(p) }
        if (area.isEmpty) return
        val count = canvas.save()
        canvas.clipPath(area)
        second.draw(canvas, progress, time)
        canvas.restoreToCount(count)
    }
}

/** Outlines the triangles that are turning at this moment. */
class TriangleLineDrawer(lineColor: Int, lineWidth: Float, gradient: Boolean, endColor: Int) :
    LineDrawer2(lineColor, lineWidth, gradient = gradient, endColor = endColor) {
    override fun draw(canvas: Canvas, progress: Float, time: Long) {
        if (lineWidth <= 0f) return
        paint.strokeWidth = lineWidth
        paint.color = lineColor
        paint.shader = if (gradient) LinearGradient(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), lineColor, endColor, Shader.TileMode.CLAMP) else null
        Triangles.build(canvas.width.toFloat(), canvas.height.toFloat()).forEach { (p, t) ->
            if (progress >= t && progress < t + 0.1f) canvas.drawPath(p, paint)
        }
    }
}
