// STAND-IN for the engine's OpenGL clip drawers (textures, framebuffers, shader passes).
// No GL runs under Robolectric: the same compositions are drawn with android.graphics.Canvas
// from the canvas drawers the project's code hands over.
package com.garlero.engine.gl2.drawer

import android.content.Context
import android.graphics.Canvas
import com.garlero.engine.drawer.Drawer
import com.garlero.engine.gl.drawers.AbstractTransDrawer

/** Draws one frame of a clip at a progress (0..1) and a time (ms from the clip's start). */
interface GLDrawer {
    fun draw(canvas: Canvas, progress: Float, time: Long)

    fun release() {}
}

/**
 * The two photos with their stages blended by [animationDrawer], the overlay on top. The
 * lambdas are read on every frame, so the caller can swap what they return.
 */
class CompositionSimpleDrawer(
    private val imgBefore: () -> Drawer,
    private val imgAfter: () -> Drawer,
    private val sceneBefore: () -> Drawer,
    private val sceneAfter: () -> Drawer,
    private val over: () -> Drawer,
    @Suppress("unused") private val context: Context,
) : GLDrawer {
    lateinit var animationDrawer: AbstractTransDrawer

    private val from = Drawer { c, p, t -> imgBefore().draw(c, p, t); sceneBefore().draw(c, p, t) }
    private val to = Drawer { c, p, t -> imgAfter().draw(c, p, t); sceneAfter().draw(c, p, t) }

    override fun draw(canvas: Canvas, progress: Float, time: Long) {
        animationDrawer.drawTransition(canvas, from, to, progress, time)
        over().draw(canvas, progress, time)
    }
}

/** A whole canvas drawer scene (which carries its own timing) drawn as one layer. */
class CompositionOldSupportDrawer(private val drawer: () -> Drawer) : GLDrawer {
    override fun draw(canvas: Canvas, progress: Float, time: Long) = drawer().draw(canvas, progress, time)
}
