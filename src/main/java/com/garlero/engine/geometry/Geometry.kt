package com.garlero.engine.geometry

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/** A segment from [start] to [end]. */
data class Line(val start: PointF, val end: PointF)

private fun Matrix.value(index: Int): Float = FloatArray(9).also { getValues(it) }[index]

val Matrix.dx: Float get() = value(Matrix.MTRANS_X)
val Matrix.dy: Float get() = value(Matrix.MTRANS_Y)
val Matrix.skewX: Float get() = value(Matrix.MSKEW_X)
val Matrix.skewY: Float get() = value(Matrix.MSKEW_Y)

/** The scale of the x axis whatever the rotation. */
val Matrix.realScale: Float
    get() {
        val v = FloatArray(9).also { getValues(it) }
        return sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y])
    }

/** The rotation in degrees, -180..180. */
val Matrix.rotationAngle: Float
    get() {
        val v = FloatArray(9).also { getValues(it) }
        return Math.toDegrees(atan2(v[Matrix.MSKEW_Y].toDouble(), v[Matrix.MSCALE_X].toDouble())).toFloat()
    }

/**
 * Scales this rect up or down so it covers [dst] and centres it there; [matrix], when given,
 * receives that mapping. The receiver becomes the covering rect.
 */
@JvmName("centerCropOntoRect")
fun RectF.centerCropOnto(dst: RectF, matrix: Matrix? = null) {
    val m = matrix ?: Matrix()
    centerCropOnto(this, dst, m)
    m.mapRect(this)
}

/** Sets [matrix] to map [src] so that it covers [dst], centred. */
fun centerCropOnto(src: RectF, dst: RectF, matrix: Matrix) {
    if (src.width() <= 0f || src.height() <= 0f) {
        matrix.reset()
        return
    }
    val scale = max(dst.width() / src.width(), dst.height() / src.height())
    matrix.setTranslate(-src.centerX(), -src.centerY())
    matrix.postScale(scale, scale)
    matrix.postTranslate(dst.centerX(), dst.centerY())
}

/** Sets [matrix] to fit [src] inside [dst] whole, centred. */
fun centerCropIn(src: RectF, dst: RectF, matrix: Matrix) {
    if (src.width() <= 0f || src.height() <= 0f) {
        matrix.reset()
        return
    }
    val scale = min(dst.width() / src.width(), dst.height() / src.height())
    matrix.setTranslate(-src.centerX(), -src.centerY())
    matrix.postScale(scale, scale)
    matrix.postTranslate(dst.centerX(), dst.centerY())
}

/** Sets this rect to the largest square centred in [rect]. */
fun RectF.squareIn(rect: RectF) {
    val half = min(rect.width(), rect.height()) / 2f
    set(rect.centerX() - half, rect.centerY() - half, rect.centerX() + half, rect.centerY() + half)
}

/** The largest rect of [aspectRatio] (width / height) centred inside this one. */
fun RectF.withAspectRatioFitInside(aspectRatio: Float): RectF {
    if (aspectRatio <= 0f || height() <= 0f) return RectF(this)
    val w: Float
    val h: Float
    if (width() / height() > aspectRatio) {
        h = height(); w = h * aspectRatio
    } else {
        w = width(); h = w / aspectRatio
    }
    return RectF(centerX() - w / 2f, centerY() - h / 2f, centerX() + w / 2f, centerY() + h / 2f)
}

/** The point (x, y) mapped by [matrix]. */
fun transformPoint(x: Float, y: Float, matrix: Matrix): PointF {
    val p = floatArrayOf(x, y)
    matrix.mapPoints(p)
    return PointF(p[0], p[1])
}
