package com.garlero.engine.gl2.clip

import android.view.animation.Interpolator

/** Maps a clip's linear progress over its time (0..1) to the progress its drawer is given. */
fun interface ProgressStrategy {
    fun getProgress(progress: Float): Float

    companion object {
        val LINEAR = ProgressStrategy { it }

        fun builder() = ProgressStrategyBuilder()
    }
}

/**
 * Chains progress steps the way the canvas drawer wrappers nest: each step wraps the ones
 * before it, so the last step sees the clip's progress first. `interpolate(i).twoWay().repeat(3f)`
 * cuts the clip into 3 cycles, plays each forward then back, and eases the result.
 */
class ProgressStrategyBuilder {
    private val steps = ArrayList<(Float) -> Float>()

    private fun add(step: (Float) -> Float) = apply { steps.add(step) }

    /** Eases the progress by [interpolator]. */
    fun interpolate(interpolator: Interpolator) = add { interpolator.getInterpolation(it) }

    /** Runs the animation backwards. */
    fun inverse() = add { 1f - it }

    /** Holds the start for the [start] share of the time and the end for the [end] share. */
    fun wait(start: Float, end: Float) = add {
        val span = 1f - start - end
        if (span <= 0f) (if (it < start) 0f else 1f) else ((it - start) / span).coerceIn(0f, 1f)
    }

    /** Forward in the first half, back in the second. */
    fun twoWay() = add { if (it < 0.5f) it * 2f else 2f - it * 2f }

    /** Plays the animation [repeatCount] times over the progress; the last cycle ends at its end. */
    fun repeat(repeatCount: Float) = add {
        val p = it * repeatCount
        if (it >= 1f && p > 0f) p - (Math.ceil(p.toDouble()).toFloat() - 1f) else p % 1f
    }

    fun build(): ProgressStrategy {
        val chain = steps.reversed()
        return ProgressStrategy { p -> chain.fold(p.coerceIn(0f, 1f)) { acc, step -> step(acc) } }
    }
}
