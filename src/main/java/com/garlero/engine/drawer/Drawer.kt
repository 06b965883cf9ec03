package com.garlero.engine.drawer

import android.graphics.Canvas

/**
 * Draws one frame of a clip on a canvas of the output size: [progress] is the animation's
 * position (0..1) and [time] the ms from the clip's start (for animated stickers).
 */
fun interface Drawer {
    fun draw(canvas: Canvas, progress: Float, time: Long)
}
