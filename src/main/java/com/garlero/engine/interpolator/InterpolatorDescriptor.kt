package com.garlero.engine.interpolator

import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.BounceInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** An easing curve the transition can run with. */
sealed class InterpolatorDescriptor(open val id: String, open val title: String) {
    abstract val interpolator: Interpolator
}

/** One of the platform curves, chosen by [id]: ACCELERATE, BOUNCE or ACCELERATE_DECELERATE. */
data class PredefinedInterpolatorDescriptor(
    override val id: String,
    override val title: String,
) : InterpolatorDescriptor(id, title) {
    override val interpolator: Interpolator
        get() = when (id) {
            "ACCELERATE" -> AccelerateInterpolator()
            "BOUNCE" -> BounceInterpolator()
            "ACCELERATE_DECELERATE" -> AccelerateDecelerateInterpolator()
            else -> LinearInterpolator()
        }
}

/**
 * A curve recorded by the user: [points] are the progress values sampled at equal time steps
 * over [durationSeconds]; between samples the curve is linear.
 */
data class CustomInterpolatorDescriptor(
    override val id: String,
    override val title: String,
    val points: List<Float>,
    val durationSeconds: Float,
) : InterpolatorDescriptor(id, title) {

    override val interpolator: Interpolator
        get() = PointsInterpolator(points)

    /** The stored form: a [CustomInterpolatorModel] as JSON, with [title] replacing the own one. */
    fun serializeToString(title: String? = null): String =
        Json.encodeToString(CustomInterpolatorModel.serializer(),
            CustomInterpolatorModel(id, title ?: this.title, points, durationSeconds))
}

/** The stored form of a [CustomInterpolatorDescriptor]. */
@Serializable
data class CustomInterpolatorModel(
    val id: String,
    val title: String,
    val points: List<Float>,
    val durationSeconds: Float,
)

/** Piecewise-linear curve through [points] at equal steps; fewer than two points give a line. */
class PointsInterpolator(private val points: List<Float>) : Interpolator {
    override fun getInterpolation(input: Float): Float {
        if (points.size < 2) return input
        val pos = input.coerceIn(0f, 1f) * (points.size - 1)
        val i = pos.toInt().coerceAtMost(points.size - 2)
        val f = pos - i
        return points[i] + (points[i + 1] - points[i]) * f
    }
}
