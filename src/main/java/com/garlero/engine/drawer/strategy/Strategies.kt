package com.garlero.engine.drawer.strategy

import android.graphics.Canvas
import android.graphics.Path
import android.view.animation.Interpolator
import com.garlero.engine.drawer.Drawer

/** Draws the drawers in order, the last on top. */
class SceneDrawer(private val drawers: List<Drawer>) : Drawer {
    override fun draw(canvas: Canvas, progress: Float, time: Long) = drawers.forEach { it.draw(canvas, progress, time) }
}

/** Plays the drawers one after another, each over an equal share of the progress. */
class SequenceDrawer(private vararg val drawers: Drawer) : Drawer {
    override fun draw(canvas: Canvas, progress: Float, time: Long) {
        if (drawers.isEmpty()) return
        val pos = progress.coerceIn(0f, 1f) * drawers.size
        val i = pos.toInt().coerceAtMost(drawers.size - 1)
        drawers[i].draw(canvas, pos - i, time)
    }
}

/** The area a drawer is revealed in at a progress. */
fun interface ClipStrategy {
    fun getClipPath(width: Float, height: Float, progress: Float, path: Path)
}

/**
 * Two rounds: in the first [second] is revealed over [first] through the clip, in the second
 * [first] comes back over [second] the same way.
 */
class RepeatReplaceDrawer(private val clip: ClipStrategy, private val first: Drawer, private val second: Drawer) : Drawer {
    private val path = Path()

    override fun draw(canvas: Canvas, progress: Float, time: Long) {
        val p = progress.coerceIn(0f, 1f)
        val (base, top, q) = if (p < 0.5f) Triple(first, second, p * 2f) else Triple(second, first, p * 2f - 1f)
        base.draw(canvas, q, time)
        path.reset()
        clip.getClipPath(canvas.width.toFloat(), canvas.height.toFloat(), q, path)
        val count = canvas.save()
        canvas.clipPath(path)
        top.draw(canvas, q, time)
        canvas.restoreToCount(count)
    }
}

private class ProgressDrawer(private val drawer: Drawer, private val map: (Float) -> Float) : Drawer {
    override fun draw(canvas: Canvas, progress: Float, time: Long) = drawer.draw(canvas, map(progress), time)
}

/** Eases the progress by [interpolator]. */
fun Drawer.interpolate(interpolator: Interpolator): Drawer = ProgressDrawer(this) { interpolator.getInterpolation(it) }

/** Runs the animation backwards. */
fun Drawer.inverse(): Drawer = ProgressDrawer(this) { 1f - it }

/** Forward in the first half, back in the second. */
fun Drawer.twoWay(): Drawer = ProgressDrawer(this) { if (it < 0.5f) it * 2f else 2f - it * 2f }

/** Plays the animation [repeatCount] times over the progress. */
fun Drawer.repeat(repeatCount: Float): Drawer = ProgressDrawer(this) { (it * repeatCount) % 1f }
