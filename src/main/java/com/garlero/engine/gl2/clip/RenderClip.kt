package com.garlero.engine.gl2.clip

import android.graphics.Canvas
import com.garlero.engine.gl2.drawer.GLDrawer

/** Makes the drawer of a clip; called again when the clip is recreated. */
fun interface DrawerFactory {
    fun createDrawer(): GLDrawer
}

/**
 * A piece of the engine's timeline from [startMs] lasting [duration] ms. Its drawer gets the
 * clip's progress over that time through [progressStrategy].
 */
abstract class RenderClipBasic(val startMs: Long, endMs: Long) {
    open var duration: Long = (endMs - startMs).coerceAtLeast(0L)
    var progressStrategy: ProgressStrategy = ProgressStrategy.LINEAR

    val endMs: Long get() = startMs + duration

    /** The drawer, or null for a clip that draws nothing. */
    abstract val drawer: GLDrawer?

    operator fun contains(timeMs: Long) = timeMs in startMs..endMs

    /** The drawer's progress at [timeMs] on the engine's timeline. */
    fun progressAt(timeMs: Long): Float {
        val linear = if (duration <= 0L) 1f else (timeMs - startMs).toFloat() / duration
        return progressStrategy.getProgress(linear.coerceIn(0f, 1f))
    }

    /** Draws the frame at [timeMs] on the engine's timeline; nothing outside the clip. */
    fun draw(canvas: Canvas, timeMs: Long) {
        if (timeMs !in this) return
        drawer?.draw(canvas, progressAt(timeMs), timeMs - startMs)
    }

    open fun release() {
        drawer?.release()
    }
}

/**
 * A clip whose drawer [drawerFactory] makes on first use. When [loop] is set a preview plays it
 * over and over; otherwise it stops on the last frame.
 */
class RenderClip(
    val drawerFactory: DrawerFactory,
    startMs: Long,
    endMs: Long,
    val loop: Boolean,
) : RenderClipBasic(startMs, endMs) {
    private var created: GLDrawer? = null

    override val drawer: GLDrawer
        get() = synchronized(this) { created ?: drawerFactory.createDrawer().also { created = it } }

    override fun release() {
        created?.release()
        created = null
    }
}

/** The empty clip an editor holds before its real clip is built. */
class MockRenderClip : RenderClipBasic(0L, 0L) {
    override val drawer: GLDrawer? = null
}
