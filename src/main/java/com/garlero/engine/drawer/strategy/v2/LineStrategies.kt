package com.garlero.engine.drawer.strategy.v2

import android.graphics.Path
import android.graphics.PointF
import com.garlero.engine.drawer.strategy.ClipStrategy
import com.garlero.engine.geometry.Line
import kotlin.math.hypot

/** The way the divider travels across the frame. */
enum class Direction { LEFT_RIGTH, LEFT_BOTTOM_TOP_RIGHT, LEFT_TOP_RIGTH_BOTTOM, TOP_BOTTOM }

/** Where the sweep starts and ends in a frame of [w] × [h]. */
internal fun Direction.sweep(w: Float, h: Float): Pair<PointF, PointF> = when (this) {
    Direction.LEFT_RIGTH -> PointF(0f, h / 2f) to PointF(w, h / 2f)
    Direction.TOP_BOTTOM -> PointF(w / 2f, 0f) to PointF(w / 2f, h)
    Direction.LEFT_BOTTOM_TOP_RIGHT -> PointF(0f, h) to PointF(w, 0f)
    Direction.LEFT_TOP_RIGTH_BOTTOM -> PointF(0f, 0f) to PointF(w, h)
}

/** The divider line at a progress. */
interface LineStrategy2 {
    /** The divider through the frame at [progress]; its ends lie on or beyond the frame's edges. */
    fun getLine(width: Float, height: Float, progress: Float, direction: Direction): Line
}

/**
 * A divider with the slope of [line] (only its direction counts) swept from the start corner or
 * edge of the [Direction] to the opposite one.
 */
class BasicLineStrategy2(private val line: Line) : LineStrategy2 {
    override fun getLine(width: Float, height: Float, progress: Float, direction: Direction): Line {
        val (a, b) = direction.sweep(width, height)
        val px = a.x + (b.x - a.x) * progress
        val py = a.y + (b.y - a.y) * progress
        var dx = line.end.x - line.start.x
        var dy = line.end.y - line.start.y
        val len = hypot(dx, dy).takeIf { it > 0f } ?: 1f
        val reach = hypot(width, height)
        dx = dx / len * reach
        dy = dy / len * reach
        return Line(PointF(px - dx, py - dy), PointF(px + dx, py + dy))
    }
}

/** The part of the frame on one side of a line strategy's divider. */
class BasicClipPathStrategy2(private val lineStrategy: LineStrategy2, private val direction: Direction) {

    /**
     * Sets [path] to the part of the [width] × [height] frame the divider has passed
     * ([inverse] false) or not yet reached ([inverse] true).
     */
    fun getClipPath(width: Float, height: Float, progress: Float, inverse: Boolean, path: Path) {
        val line = lineStrategy.getLine(width, height, progress, direction)
        val (start, end) = direction.sweep(width, height)
        val side = { x: Float, y: Float ->
            (line.end.x - line.start.x) * (y - line.start.y) - (line.end.y - line.start.y) * (x - line.start.x)
        }
        // A point behind the start is always on the side the divider has passed.
        val passed = kotlin.math.sign(side(2 * start.x - end.x, 2 * start.y - end.y))
        val keep = { x: Float, y: Float -> side(x, y) * passed * (if (inverse) -1f else 1f) >= 0f }
        clipPolygon(listOf(PointF(0f, 0f), PointF(width, 0f), PointF(width, height), PointF(0f, height)), keep, side, path)
    }

    companion object {
        fun get(lineStrategy: LineStrategy2, direction: Direction) = BasicClipPathStrategy2(lineStrategy, direction)

        /** Sutherland–Hodgman: the polygon cut to the points [keep] accepts, into [path]. */
        internal fun clipPolygon(points: List<PointF>, keep: (Float, Float) -> Boolean, side: (Float, Float) -> Float, path: Path) {
            path.reset()
            val out = ArrayList<PointF>()
            for (i in points.indices) {
                val cur = points[i]
                val prev = points[(i + points.size - 1) % points.size]
                val cIn = keep(cur.x, cur.y)
                val pIn = keep(prev.x, prev.y)
                if (cIn != pIn) {
                    val sp = side(prev.x, prev.y)
                    val sc = side(cur.x, cur.y)
                    val t = if (sp - sc != 0f) sp / (sp - sc) else 0f
                    out.add(PointF(prev.x + (cur.x - prev.x) * t, prev.y + (cur.y - prev.y) * t))
                }
                if (cIn) out.add(cur)
            }
            if (out.size < 3) return
            path.moveTo(out[0].x, out[0].y)
            for (i in 1 until out.size) path.lineTo(out[i].x, out[i].y)
            path.close()
        }
    }
}

/** A clock wipe: the sector swept from 12 o'clock clockwise to 360° × progress. */
class CircleClipStrategy : ClipStrategy {
    override fun getClipPath(width: Float, height: Float, progress: Float, path: Path) {
        val r = hypot(width, height)
        val cx = width / 2f
        val cy = height / 2f
        path.moveTo(cx, cy)
        path.arcTo(cx - r, cy - r, cx + r, cy + r, -90f, 360f * progress.coerceIn(0f, 1f), false)
        path.close()
    }
}

/** Two dividers moving out from the centre; the band between them is revealed. */
class TwoLineClip(val vertical: Boolean) : ClipStrategy {
    override fun getClipPath(width: Float, height: Float, progress: Float, path: Path) {
        val p = progress.coerceIn(0f, 1f)
        if (vertical) path.addRect(width / 2f * (1f - p), 0f, width / 2f * (1f + p), height, Path.Direction.CW)
        else path.addRect(0f, height / 2f * (1f - p), width, height / 2f * (1f + p), Path.Direction.CW)
    }
}
