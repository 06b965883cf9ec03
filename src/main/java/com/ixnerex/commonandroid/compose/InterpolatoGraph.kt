package com.ixnerex.commonandroid.compose

import androidx.annotation.FloatRange
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.garlero.engine.interpolator.CustomInterpolatorDescriptor
import java.util.UUID

/**
 * A curve the user records by dragging: progress values (0..1) with the time (ms from the start)
 * each was reached at. A part of it becomes a custom interpolator.
 */
class InterpolatoGraphState(private val clock: () -> Long = System::currentTimeMillis) {
    val times = mutableStateListOf<Long>()
    val values = mutableStateListOf<Float>()
    var isRecording by mutableStateOf(false)
        private set
    private var startMs = 0L

    fun reset() {
        times.clear()
        values.clear()
        isRecording = false
    }

    /** Starts recording, the clock standing at startSeconds. */
    fun start(startSeconds: Float) {
        startMs = clock() - (startSeconds * 1000).toLong()
        isRecording = true
    }

    fun addValue(progress: Float) {
        if (!isRecording) return
        times.add(clock() - startMs)
        values.add(progress)
    }

    fun finish() {
        isRecording = false
    }

    /** The recorded value at time t (ms), linear between samples. */
    private fun valueAt(t: Float): Float {
        val i = times.indexOfFirst { it >= t }
        if (i <= 0) return if (i == 0) values[0] else values.last()
        val t0 = times[i - 1].toFloat()
        val t1 = times[i].toFloat()
        val f = if (t1 > t0) (t - t0) / (t1 - t0) else 1f
        return values[i - 1] + (values[i] - values[i - 1]) * f
    }

    /**
     * The part of the recording between the fractions range.from and range.to of its length as an
     * interpolator: sampled 30 times a second and scaled so that it runs from 0 to 1. Null when
     * there is too little recorded or the part does not move.
     */
    fun getInterpolatorWrapper(range: FloatRange): CustomInterpolatorDescriptor? {
        if (times.size < 2) return null
        val total = times.last().toFloat()
        val from = total * range.from.toFloat()
        val to = total * range.to.toFloat()
        if (to <= from) return null
        val count = ((to - from) / 1000f * SAMPLES_PER_SECOND).toInt().coerceAtLeast(2)
        val raw = (0..count).map { valueAt(from + (to - from) * it / count) }
        val start = raw.first()
        val span = raw.last() - start
        if (span == 0f) return null
        return CustomInterpolatorDescriptor(
            id = UUID.randomUUID().toString(),
            title = "",
            points = raw.map { (it - start) / span },
            durationSeconds = (to - from) / 1000f,
        )
    }

    private companion object {
        const val SAMPLES_PER_SECOND = 30
    }
}

@Composable
fun rememberInterpolatoGraphState() = remember { InterpolatoGraphState() }

/** Draws the recorded curve: time to the right, progress upwards. */
@Composable
fun InterpolatoGraph(modifier: Modifier = Modifier, state: InterpolatoGraphState, bgColor: Color) {
    val lineColor = MaterialTheme.colorScheme.primary
    Canvas(modifier.background(bgColor)) {
        val times = state.times
        val values = state.values
        if (times.size < 2) return@Canvas
        val total = times.last().toFloat().coerceAtLeast(1f)
        val path = Path()
        times.indices.forEach { i ->
            val p = Offset(size.width * times[i] / total, size.height * (1f - values[i]))
            if (i == 0) path.moveTo(p.x, p.y) else path.lineTo(p.x, p.y)
        }
        drawPath(path, lineColor, style = Stroke(width = 3.dp.toPx()))
    }
}

/** A round record button. */
@Composable
fun RecordButton(modifier: Modifier = Modifier, action: () -> Unit) {
    Box(
        modifier
            .size(56.dp)
            .clip(CircleShape)
            .border(3.dp, Color.White, CircleShape)
            .clickable(onClick = action),
        contentAlignment = Alignment.Center,
    ) {
        Box(Modifier.padding(8.dp).size(32.dp).clip(CircleShape).background(Color(0xFFE53935)))
    }
}
