package com.garlero.engine.ui

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.garlero.engine.geometry.centerCropOnto
import com.garlero.engine.geometry.realScale
import kotlin.math.abs

/** Bits of the crop grid overlay. */
object GridFlags {
    const val FLAG_GRID = 1
    const val FLAG_GRID_CENTER_HORIZONTAL = 2
    const val FLAG_GRID_CENTER_VERTICAL = 4
}

/** Limits of the photo's zoom in the crop editor. */
object SidlyCropView {
    const val scaleMIN = 0.2f
    const val scaleMAX = 5f
}

/** The state of a video render. */
sealed interface RenderingState
object Idle : RenderingState
data class InProgress(val progress: Float) : RenderingState
data class Finished(val success: Boolean) : RenderingState

/** The crop matrix, or the bitmap centre-cropped onto the view port when there is none yet. */
fun MatrixWrap.resolve(bitmap: Bitmap): Matrix = matrix?.let { Matrix(it) } ?: Matrix().also {
    centerCropOnto(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), viewPort, it)
}

/**
 * Shows [bitmap] placed by [crop] (its matrix maps the bitmap into the view port, which is
 * stretched over the composable) and lets the user move, zoom and rotate it; a null matrix is set to
 * the centre-crop it shows, so [crop] holds what is on screen. While a gesture runs,
 * [rotate] holds [GridFlags]: the grid, plus the centre lines when the photo's centre is on them.
 */
@Composable
fun CropComposable(
    modifier: Modifier,
    bitmap: Bitmap?,
    crop: MutableState<MatrixWrap>,
    rotate: MutableState<Int>,
    enabled: Boolean = true,
) {
    if (bitmap != null && crop.value.matrix == null) SideEffect { crop.value = crop.value.copy(matrix = crop.value.resolve(bitmap)) }
    val gestures = if (enabled && bitmap != null) Modifier.pointerInput(bitmap) {
        detectTransformGestures(panZoomLock = false) { centroid, pan, zoom, rotation ->
            val wrap = crop.value
            val vp = wrap.viewPort
            if (size.width == 0 || vp.width() <= 0f) return@detectTransformGestures
            val k = vp.width() / size.width
            val m = wrap.resolve(bitmap)
            val cx = vp.left + centroid.x * k
            val cy = vp.top + centroid.y * k
            val scale = m.realScale
            val z = (scale * zoom).coerceIn(SidlyCropView.scaleMIN, SidlyCropView.scaleMAX) / scale
            m.postScale(z, z, cx, cy)
            m.postRotate(rotation, cx, cy)
            m.postTranslate(pan.x * k, pan.y * k)
            crop.value = wrap.copy(matrix = m)
            val c = floatArrayOf(bitmap.width / 2f, bitmap.height / 2f).also { m.mapPoints(it) }
            var flags = GridFlags.FLAG_GRID
            if (abs(c[0] - vp.centerX()) < vp.width() * 0.01f) flags = flags or GridFlags.FLAG_GRID_CENTER_VERTICAL
            if (abs(c[1] - vp.centerY()) < vp.height() * 0.01f) flags = flags or GridFlags.FLAG_GRID_CENTER_HORIZONTAL
            rotate.value = flags
        }
    } else Modifier
    val end = if (enabled) Modifier.pointerInput(Unit) {
        awaitPointerEventScope {
            while (true) {
                val e = awaitPointerEvent()
                if (e.changes.none { it.pressed }) rotate.value = 0
            }
        }
    } else Modifier
    Canvas(modifier.then(gestures).then(end)) {
        val bmp = bitmap ?: return@Canvas
        val wrap = crop.value
        val vp = wrap.viewPort
        if (vp.width() <= 0f || vp.height() <= 0f) return@Canvas
        val m = wrap.resolve(bmp).apply {
            postTranslate(-vp.left, -vp.top)
            postScale(size.width / vp.width(), size.height / vp.height())
        }
        drawIntoCanvas { it.nativeCanvas.drawBitmap(bmp, m, null) }
    }
}

/** The thirds grid and the centre lines, as [gridState]'s [GridFlags] ask. */
@Composable
fun CropGrid(modifier: Modifier, gridState: State<Int>) = Canvas(modifier) {
    val flags = gridState.value
    val stroke = 1.dp.toPx()
    val dash = PathEffect.dashPathEffect(floatArrayOf(6.dp.toPx(), 4.dp.toPx()))
    if (flags and GridFlags.FLAG_GRID != 0) {
        listOf(1f / 3f, 2f / 3f).forEach { f ->
            drawLine(Color.White, Offset(size.width * f, 0f), Offset(size.width * f, size.height), stroke, pathEffect = dash)
            drawLine(Color.White, Offset(0f, size.height * f), Offset(size.width, size.height * f), stroke, pathEffect = dash)
        }
    }
    if (flags and GridFlags.FLAG_GRID_CENTER_VERTICAL != 0)
        drawLine(Color.Yellow, Offset(size.width / 2f, 0f), Offset(size.width / 2f, size.height), stroke * 2)
    if (flags and GridFlags.FLAG_GRID_CENTER_HORIZONTAL != 0)
        drawLine(Color.Yellow, Offset(0f, size.height / 2f), Offset(size.width, size.height / 2f), stroke * 2)
}
