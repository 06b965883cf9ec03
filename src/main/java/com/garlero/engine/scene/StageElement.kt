package com.garlero.engine.scene

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import java.util.UUID

/** Anything a [Stage] holds and draws. */
abstract class StageElement {
    open var id: String = UUID.randomUUID().toString()

    /** Where the stage places the element once its size is known; null keeps it where it is. */
    open var layoutParams: LayoutParams? = null
    open var hidden: Boolean = false
    open var opacity: Float = 1f

    /** Maps the element's own coordinates to stage coordinates. */
    abstract val transformationMatrix: Matrix

    abstract fun draw(canvas: Canvas, time: Long)

    /** Sets [r] to the element's bounds in its own coordinates. */
    abstract fun getBounds(r: RectF)

    /** Sets [r] to the element's bounds on the stage. */
    fun getStageBounds(r: RectF) {
        getBounds(r)
        transformationMatrix.mapRect(r)
    }

    abstract fun translate(dx: Float, dy: Float)

    open fun supportLayerChange(): Boolean = true

    /** True for animated content (GIFs), which makes the scene a video. */
    open fun hasDynamicContent(): Boolean = false

    /** Duration of animated content in ms, 0 for still elements. */
    open fun getDynamicDuration(): Long = 0L

    open fun contains(x: Float, y: Float, outset: Float = 0f): Boolean {
        val r = RectF()
        getStageBounds(r)
        r.inset(-outset, -outset)
        return r.contains(x, y)
    }

    /** A tap at stage point (x, y); true when the element takes it. */
    open fun singleTap(x: Float, y: Float): Boolean = contains(x, y, 0f)

    /** An independent copy, or null when the element cannot be copied. */
    open fun copy(): StageElement? = null

    /** Changes whenever what [draw] paints at [time] changes. */
    open fun countDrawHashCode(time: Long): Int = id.hashCode() * 31 + hidden.hashCode() + opacity.hashCode()
}
