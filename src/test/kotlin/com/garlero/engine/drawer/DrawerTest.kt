/*
 * Checks two drawing helpers under Robolectric: where a line divider's clip path cuts a frame as
 * progress moves, and the order in which progress wrappers nest around a drawer.
 */
package com.garlero.engine.drawer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import com.garlero.engine.drawer.strategy.repeat
import com.garlero.engine.drawer.strategy.twoWay
import com.garlero.engine.drawer.strategy.inverse
import com.garlero.engine.drawer.strategy.v2.BasicClipPathStrategy2
import com.garlero.engine.drawer.strategy.v2.BasicLineStrategy2
import com.garlero.engine.drawer.strategy.v2.Direction
import com.garlero.engine.geometry.Line
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrawerTest {

    /**
     * Builds the clip path for a 1000×500 frame into a new Path and returns its exact bounds.
     */
    private fun bounds(strategy: BasicClipPathStrategy2, progress: Float, inverse: Boolean) =
        RectF().also { Path().apply { strategy.getClipPath(1000f, 500f, progress, inverse, this) }.computeBounds(it, true) }

    @Test
    fun dividerSplitsTheFrameWhereItHasPassed() {
        val vertical = BasicClipPathStrategy2.get(BasicLineStrategy2(Line(PointF(10f, 0f), PointF(10f, 10f))), Direction.LEFT_RIGTH)
        // The line's points only give its orientation: at progress 0.25 the vertical cut sits at
        // 0.25 × 1000 = 250, and inverse keeps the other side.
        assertEquals(RectF(0f, 0f, 250f, 500f), bounds(vertical, 0.25f, false))
        assertEquals(RectF(250f, 0f, 1000f, 500f), bounds(vertical, 0.25f, true))
        val horizontal = BasicClipPathStrategy2.get(BasicLineStrategy2(Line(PointF(5f, 10f), PointF(10f, 10f))), Direction.TOP_BOTTOM)
        // Top to bottom at 0.8 cuts at 0.8 × 500 = 400.
        assertEquals(RectF(0f, 0f, 1000f, 400f), bounds(horizontal, 0.8f, false))
    }

    @Test
    fun progressWrappersChainOutsideIn() {
        val seen = ArrayList<Float>()
        // The last wrapper applied sees the raw value first: 0.1 goes through repeat(2) to 0.2,
        // twoWay to 0.4, inverse to 0.6; 0.3 goes to 0.6, then 2 × (1 − 0.6) = 0.8, then 0.2.
        val d = Drawer { _, p, _ -> seen.add(p) }.inverse().twoWay().repeat(repeatCount = 2f)
        val canvas = Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        listOf(0.1f, 0.3f).forEach { d.draw(canvas, it, 0L) }
        // Rounding to three decimals drops float noise before comparing.
        assertEquals(listOf(0.6f, 0.2f), seen.map { Math.round(it * 1000) / 1000f })
    }
}
