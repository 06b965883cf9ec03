// STAND-IN for the engine's OpenGL shader transitions (one GLSL program each).
// No GL runs under Robolectric: each class keeps the uniform values its shader takes (the
// settings the project's code configures) and draws with android.graphics.Canvas; the line
// transitions wipe along their divider with the engine's canvas clip strategies, the others
// cross-fade.
package com.garlero.engine.gl2.shaderdrawer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.PointF
import com.garlero.engine.drawer.Drawer
import com.garlero.engine.drawer.strategy.ClipStrategy
import com.garlero.engine.drawer.strategy.v2.BasicClipPathStrategy2
import com.garlero.engine.drawer.strategy.v2.BasicLineStrategy2
import com.garlero.engine.drawer.strategy.v2.Direction
import com.garlero.engine.drawer.strategy.v2.LineDrawer2
import com.garlero.engine.drawer.strategy.v2.TriangleLineDrawer
import com.garlero.engine.drawer.strategy.v2.TwoLineClip
import com.garlero.engine.drawer.strategy.v2.TwoLineDrawer
import com.garlero.engine.drawer.strategy.v2.Triangles
import com.garlero.engine.geometry.Line
import com.garlero.engine.gl.drawers.AbstractTransDrawer

/** A transition with a divider line of a width (a fraction of the frame's width) and two colours. */
abstract class LineBasicNewDrawer : AbstractTransDrawer() {
    @set:JvmName("assignLineWidthFraction")
    var lineWidthFraction: Float = 0.005f
    var lineColorStart: Color = Color.valueOf(Color.WHITE)
        private set
    var lineColorEnd: Color = Color.valueOf(Color.WHITE)
        private set

    fun setLineWidthFraction(fraction: Float) {
        lineWidthFraction = fraction
    }

    fun setLineColor(start: Color, end: Color) {
        lineColorStart = start
        lineColorEnd = end
    }

    protected fun line(canvas: Canvas, lineStrategy: BasicLineStrategy2 = BasicLineStrategy2(Line(PointF(0f, 0f), PointF(0f, 1f))), direction: Direction = Direction.LEFT_RIGTH) =
        LineDrawer2(lineColorStart.toArgb(), lineWidthFraction * canvas.width, lineStrategy, direction,
            lineColorStart.toArgb() != lineColorEnd.toArgb(), lineColorEnd.toArgb())

    /** Sets [path] to the part of the frame showing the second photo. */
    protected abstract fun reveal(w: Float, h: Float, progress: Float, path: Path)

    protected abstract fun drawLine(canvas: Canvas, progress: Float, time: Long)

    private val path = Path()

    override fun drawTransition(canvas: Canvas, from: Drawer, to: Drawer, progress: Float, time: Long) {
        from.draw(canvas, progress, time)
        path.reset()
        reveal(canvas.width.toFloat(), canvas.height.toFloat(), progress, path)
        val count = canvas.save()
        canvas.clipPath(path)
        to.draw(canvas, progress, time)
        canvas.restoreToCount(count)
        drawLine(canvas, progress, time)
    }
}

/** A single divider swept in [direction]. */
abstract class SweepLineDrawer(private val slope: Line, private val direction: Direction) : LineBasicNewDrawer() {
    private val strategy = BasicLineStrategy2(slope)
    override fun reveal(w: Float, h: Float, progress: Float, path: Path) =
        BasicClipPathStrategy2.get(strategy, direction).getClipPath(w, h, progress, false, path)

    override fun drawLine(canvas: Canvas, progress: Float, time: Long) = line(canvas, strategy, direction).draw(canvas, progress, time)
}

class LineHorizontalNewDrawer : SweepLineDrawer(Line(PointF(0f, 0f), PointF(1f, 0f)), Direction.TOP_BOTTOM)
class LineVerticalNewDrawer : SweepLineDrawer(Line(PointF(0f, 0f), PointF(0f, 1f)), Direction.LEFT_RIGTH)
class LineLeftBottomNewDrawer : SweepLineDrawer(Line(PointF(0f, 0f), PointF(1f, 1f)), Direction.LEFT_BOTTOM_TOP_RIGHT)
class LineLeftTopewDrawer : SweepLineDrawer(Line(PointF(0f, 0f), PointF(1f, -1f)), Direction.LEFT_TOP_RIGTH_BOTTOM)

/** Two dividers moving apart from the centre. */
abstract class DoubleLineDrawer(vertical: Boolean) : LineBasicNewDrawer() {
    private val clip: ClipStrategy = TwoLineClip(vertical)
    private val direction = if (vertical) Direction.LEFT_RIGTH else Direction.TOP_BOTTOM
    override fun reveal(w: Float, h: Float, progress: Float, path: Path) = clip.getClipPath(w, h, progress, path)
    override fun drawLine(canvas: Canvas, progress: Float, time: Long) =
        TwoLineDrawer(line(canvas, direction = direction)).draw(canvas, progress, time)
}

class LineHorizontalDoubleDrawer : DoubleLineDrawer(false)
class LineVerticalDoubleDrawer : DoubleLineDrawer(true)

/** Triangles turning one after another. */
class TrianglesNewDrawer : LineBasicNewDrawer() {
    override fun reveal(w: Float, h: Float, progress: Float, path: Path) =
        Triangles.build(w, h).forEach { (p, t) -> if (progress >= t) path.addPath(p) }

    override fun drawLine(canvas: Canvas, progress: Float, time: Long) =
        TriangleLineDrawer(lineColorStart.toArgb(), lineWidthFraction * canvas.width,
            lineColorStart.toArgb() != lineColorEnd.toArgb(), lineColorEnd.toArgb()).draw(canvas, progress, time)
}

class WindowSliceDrawer : AbstractTransDrawer() {
    fun setCountSmoothness(count: Float, smoothness: Float) {
        uniform("count", count); uniform("smoothness", smoothness)
    }
}

class PolkaDotDrawer : AbstractTransDrawer() {
    fun setDots(dots: Float) = uniform("dots", dots)
}

class DirectionalWarpDrawer : AbstractTransDrawer() {
    fun setDirection(x: Float, y: Float) = uniform("direction", PointF(x, y))
}

class LuminanceMeltDrawer : AbstractTransDrawer() {
    fun setDefaultConfig() { uniform("direction", true); uniform("l_threshold", 0.8f); uniform("above", false) }
}

class MorphDrawer : AbstractTransDrawer() {
    fun setDefaultConfig() = uniform("strength", 0.1f)
}

class CrossZoom : AbstractTransDrawer() {
    fun setDefaultConfig() = uniform("strength", 0.4f)
}

class CrossHatchDrawer : AbstractTransDrawer() {
    fun setDefaultConfig() { uniform("center", PointF(0.5f, 0.5f)); uniform("threshold", 3f); uniform("fadeEdge", 0.1f) }
}

class WindowBlindsDrawer : AbstractTransDrawer() {
    fun setDefaultConfig() = uniform("count", 10f)
}

class HexagonalizeDrawer : AbstractTransDrawer() {
    fun setDefaultConfig() { uniform("steps", 50); uniform("horizontalHexagons", 20f) }
}

class DirectionalWipeDrawer : AbstractTransDrawer() {
    fun setDefaultConfig() { uniform("direction", PointF(1f, -1f)); uniform("smoothness", 0.5f) }
}

class FlyEyeDrawer : AbstractTransDrawer() {
    fun setDefaultConfig() { uniform("size", 0.04f); uniform("zoom", 50f); uniform("colorSeparation", 0.3f) }
}

class PixelizeDrawer : AbstractTransDrawer() {
    fun setDefaultConfig() { uniform("squaresMin", PointF(20f, 20f)); uniform("steps", 50) }
}

class RandomSquares : AbstractTransDrawer() {
    fun setDefaultConfig() { uniform("size", PointF(10f, 10f)); uniform("smoothness", 0.5f) }
}

class WindDrawer : AbstractTransDrawer() {
    fun setDefaultConfig() = uniform("size", 0.2f)
}

class SquareswireDrawer : AbstractTransDrawer() {
    fun setDefaultConfig() { uniform("squares", PointF(10f, 10f)); uniform("direction", PointF(1f, -0.5f)); uniform("smoothness", 1.6f) }
}

class CircleDrawer : AbstractTransDrawer() {
    fun setDefaultConfig() { uniform("smoothness", 0.3f); uniform("opening", true) }
}
