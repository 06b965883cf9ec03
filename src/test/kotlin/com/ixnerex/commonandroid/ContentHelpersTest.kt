/*
 * Checks two helpers. The project number counter keeps counting across new providers made on the
 * same context. The recorded-graph state turns timed progress samples into an interpolator for one
 * part of its range.
 */
package com.ixnerex.commonandroid

import androidx.annotation.FloatRange
import androidx.test.core.app.ApplicationProvider
import com.ixnerex.commonandroid.compose.InterpolatoGraphState
import com.ixnerex.commonandroid.content.ProjectNumberProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentHelpersTest {

    @Test
    fun projectNumbersKeepIncreasingAcrossRestarts() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val first = ProjectNumberProvider(context)
        assertEquals(1, first.getNewProjectNumber())
        assertEquals(2, first.getNewProjectNumber())
        // a new provider stands for the next launch of the app
        assertEquals(3, ProjectNumberProvider(context).getNewProjectNumber())
    }

    @Test
    fun recordedPartBecomesAnInterpolatorFromZeroToOne() {
        var now = 0L
        // Time is read from the lambda, so setting now before each sample fixes that sample's
        // timestamp.
        val state = InterpolatoGraphState { now }
        state.start(0f)
        // 2 s of recording: progress 0.2 -> 0.6 in the first second, then stays
        listOf(0L to 0.2f, 500L to 0.4f, 1000L to 0.6f, 2000L to 0.6f).forEach { (t, v) ->
            now = t
            state.addValue(v)
        }
        state.finish()
        now = 5000
        state.addValue(0.9f) // ignored: not recording

        // The 0..0.5 part is the first second, where progress went from 0.2 to 0.6. It comes back
        // lasting 1 s, with points rescaled to 0 at the start, 0.5 in the middle and 1 at the end.
        val first = state.getInterpolatorWrapper(FloatRange(from = 0.0, to = 0.5))!!
        assertEquals(1f, first.durationSeconds, 1e-4f)
        assertEquals(0f, first.points.first(), 1e-4f)
        assertEquals(0.5f, first.points[first.points.size / 2], 1e-4f)
        assertEquals(1f, first.points.last(), 1e-4f)
        // the second half does not move: no curve
        assertNull(state.getInterpolatorWrapper(FloatRange(from = 0.5, to = 1.0)))
    }
}
