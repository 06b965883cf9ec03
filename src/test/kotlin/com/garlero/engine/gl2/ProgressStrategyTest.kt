/*
 * Checks progress strategies under Robolectric: how builder steps compose, and how a clip maps
 * timeline time to progress through its strategy.
 */
package com.garlero.engine.gl2

import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import com.garlero.engine.gl2.clip.ProgressStrategy
import com.garlero.engine.gl2.clip.RenderClip
import com.garlero.engine.gl2.clip.DrawerFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProgressStrategyTest {

    /**
     * Maps each time through the strategy and rounds to three decimals.
     */
    private fun ProgressStrategy.at(vararg t: Float) = t.map { Math.round(getProgress(it) * 1000) / 1000f }

    @Test
    fun stepsWrapOutsideIn() {
        // repeat first (3 cycles), then each cycle forward and back, then eased
        val s = ProgressStrategy.builder().interpolate(AccelerateDecelerateInterpolator())
            .wait(0.05f, 0.05f).twoWay().repeat(repeatCount = 3f).build()
        // For t = 1/12: repeat(3) gives 0.25, twoWay 0.5, and the wait and easing keep 0.5; for t
        // = 1/3 − 0.001: 0.997, then 0.006, which is inside the 0.05 wait, so 0.
        assertEquals(listOf(0f, 0.5f, 1f, 0.5f, 0f), s.at(0f, 1f / 12, 1f / 6, 0.25f, 1f / 3 - 0.001f))
        assertEquals(listOf(0f), s.at(0.005f))
        val inv = ProgressStrategy.builder().interpolate(LinearInterpolator()).inverse().repeat(2f).build()
        // Repeat 2 then inverse: 0.1 → 0.2 → 0.8; 0.75 → 1.5 wraps to 0.5 → 0.5; 1 stays at the
        // cycle end, 1 → 0.
        assertEquals(listOf(1f, 0.8f, 0.5f, 0f), inv.at(0f, 0.1f, 0.75f, 1f))
    }

    @Test
    fun clipProgressFollowsItsTime() {
        // Starts at 1000 ms and ends at 3000 ms; the factory throws, so none of these checks may
        // build a drawer.
        val clip = RenderClip(DrawerFactory { error("not drawn") }, 1000L, 3000L, true)
        clip.progressStrategy = ProgressStrategy.builder().twoWay().build()
        // 1500 is a quarter of the way in, which two-way makes 0.5; 500 lies before the start and
        // gives 0.
        assertEquals(listOf(0f, 0.5f, 1f, 0f), listOf(500L, 1500L, 2000L, 3000L).map { clip.progressAt(it) })
        clip.duration = 4000L
        // Changing the duration moves the end to 1000 + 4000 = 5000; 4000 ms is then 0.75 raw and
        // 0.5 after two-way.
        assertEquals(5000L, clip.endMs)
        assertEquals(0.5f, clip.progressAt(4000L))
    }
}
