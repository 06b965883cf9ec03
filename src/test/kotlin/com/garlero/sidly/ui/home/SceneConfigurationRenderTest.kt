/*
 * Checks how SceneConfiguration turns animation directions into transition drawers, and how it
 * builds and updates a RenderClip on a real RenderEngine. The first test only covers the mapping:
 * each group from directions (lines, pixels, waves, grids) must give its listed drawer classes,
 * and together the groups must account for every direction. The second builds a clip from a 1:1
 * scene of two solid 40x40 bitmaps. It changes the direction and total time through updateClip,
 * then runs a RenderJob that writes a paid file and a free file with a logo, and checks that the
 * two files differ.
 */
package com.garlero.sidly.ui.home

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import androidx.test.core.app.ApplicationProvider
import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.codec.CodecResolution
import com.garlero.engine.compilation.RenderJob
import com.garlero.engine.compilation.RenderResult
import com.garlero.engine.gl2.drawer.CompositionSimpleDrawer
import com.garlero.engine.gl2.engine.RenderEngine
import com.garlero.engine.gl2.shaderdrawer.CircleDrawer
import com.garlero.engine.gl2.shaderdrawer.CrossZoom
import com.garlero.engine.gl2.shaderdrawer.DirectionalWarpDrawer
import com.garlero.engine.gl2.shaderdrawer.DirectionalWipeDrawer
import com.garlero.engine.gl2.shaderdrawer.FlyEyeDrawer
import com.garlero.engine.gl2.shaderdrawer.HexagonalizeDrawer
import com.garlero.engine.gl2.shaderdrawer.LineBasicNewDrawer
import com.garlero.engine.gl2.shaderdrawer.LineVerticalNewDrawer
import com.garlero.engine.gl2.shaderdrawer.MorphDrawer
import com.garlero.engine.gl2.shaderdrawer.PixelizeDrawer
import com.garlero.engine.gl2.shaderdrawer.PolkaDotDrawer
import com.garlero.engine.gl2.shaderdrawer.RandomSquares
import com.garlero.engine.gl2.shaderdrawer.SquareswireDrawer
import com.garlero.engine.gl2.shaderdrawer.WindDrawer
import com.garlero.engine.gl2.shaderdrawer.WindowBlindsDrawer
import com.garlero.engine.gl2.shaderdrawer.WindowSliceDrawer
import com.garlero.engine.gl2.shaderdrawer.CrossHatchDrawer
import com.garlero.engine.ui.Finished
import com.garlero.engine.ui.MatrixWrap
import com.garlero.sidly.model.AnimDirection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SceneConfigurationRenderTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * A 40x40 bitmap of one colour; red and blue keep the two photos apart.
     */
    private fun photo(color: Int) = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /**
     * Builds a 1:1 scene with identity matrices over the full 40x40 photos, one second of total
     * time and duration, and the left-to-right line transition. The render test changes the
     * direction and the time from this starting point.
     */
    private fun scene() = SceneConfiguration(context).apply {
        aspectRationModel = ratios.first { it.title == "1:1" }
        bitmap1 = photo(Color.RED)
        bitmap2 = photo(Color.BLUE)
        matrix1 = MatrixWrap(Matrix(), RectF(0f, 0f, 40f, 40f))
        matrix2 = MatrixWrap(Matrix(), RectF(0f, 0f, 40f, 40f))
        // totalTime is in seconds and the engine counts milliseconds: 1f here becomes
        // engine.duration 1000L below, and 2f later becomes 2000L.
        totalTime = 1f
        duration = 1f
        lineSize = 10.8f
        directionModel = directions.first { it.direction == AnimDirection.GL_LEFT_TO_RIGHT }
    }

    @Test
    fun eachDirectionGroupGetsItsTransition() {
        // Collects the drawer classes of a group into a set, so order and repeats within the group
        // do not affect the comparison.
        fun kinds(list: List<com.garlero.sidly.model.DirectionModel>) = list.map { it.direction.toAbstractTransDrawer()::class }.toSet()
        // Every line direction except GL_CIRCLE must produce a LineBasicNewDrawer (or a subclass);
        // GL_CIRCLE gets a CircleDrawer instead.
        assertTrue(directions.lines().filter { it.direction != AnimDirection.GL_CIRCLE }
            .all { it.direction.toAbstractTransDrawer() is LineBasicNewDrawer })
        assertEquals(CircleDrawer::class, AnimDirection.GL_CIRCLE.toAbstractTransDrawer()::class)
        assertEquals(setOf(SquareswireDrawer::class, RandomSquares::class, PixelizeDrawer::class, HexagonalizeDrawer::class, PolkaDotDrawer::class), kinds(directions.pixels()))
        assertEquals(setOf(FlyEyeDrawer::class, DirectionalWipeDrawer::class, MorphDrawer::class, DirectionalWarpDrawer::class, CrossZoom::class), kinds(directions.waves()))
        assertEquals(setOf(WindowSliceDrawer::class, CrossHatchDrawer::class, WindowBlindsDrawer::class, WindDrawer::class), kinds(directions.grids()))
        // every offered direction is in one group
        assertEquals(directions.size, directions.lines().size + directions.pixels().size + directions.waves().size + directions.grids().size)
        assertEquals(20f, (AnimDirection.GL_POLKA_DOT.toAbstractTransDrawer() as PolkaDotDrawer).uniforms["dots"])
    }

    @Test
    fun directionChangeSwapsTheDrawerAndTheRenderWritesBothFiles() = runBlocking {
        val conf = scene()
        // The engine is started before the clip is added, because addClip, postSuspend and the
        // render all use its render thread.
        val engine = RenderEngine(context).apply { startEngine() }
        val clip = conf.buildClip()
        engine.addClip(clip)
        val drawer = clip.drawer as CompositionSimpleDrawer
        val line = drawer.animationDrawer as LineVerticalNewDrawer
        // The lineSize of 10.8f set in scene() reaches the vertical line drawer as a width
        // fraction of 0.01.
        assertEquals(0.01f, line.lineWidthFraction, 1e-6f)
        assertEquals(1000L, engine.duration)

        conf.directionModel = directions.first { it.direction == AnimDirection.GL_PIXELIZE }
        conf.totalTime = 2f
        conf.updateClip(clip, engine)
        // Waits for an empty task on the render thread, so anything updateClip queued there before
        // it has run by the time the assertions read the drawer.
        engine.mRenderThread.postSuspend { }
        assertTrue(drawer.animationDrawer is PixelizeDrawer)
        assertTrue(clip.drawer === drawer)
        assertEquals(2000L, engine.duration)

        // Output size follows the resolution of the scene's aspect ratio, with a low SD codec.
        val job = RenderJob(engine, CodecConfig(CodecResolution.SD_LOW, 5), conf.aspectRationModel.resolution)
        var result: RenderResult? = null
        val outDir = File(context.filesDir, "render")
        // Caps the render at one minute, so a stalled job fails the test instead of hanging it.
        withTimeout(60_000) {
            // Two output names are given: the plain one for the paid file and the one ending in _l
            // for the free file. withLogo passes its argument to updateClip as a third parameter,
            // so the clip is updated again for the logo pass.
            job.start(CoroutineScope(Dispatchers.IO), outDir, "VID_1_pref_video.mp4", "VID_1_pref_video_l.mp4", false,
                withLogo = { conf.updateClip(clip, engine, it) }) { result = it }.join()
        }
        // A completed job reports Finished(true), and the callback has set result by then.
        assertEquals(Finished(true), job.state.value)
        assertTrue(result!!.file.length() > 0 && result!!.freeVersionFile!!.length() > 0)
        // the free version carries the logo, so its frames differ from the paid file's
        assertTrue(!result!!.file.readBytes().contentEquals(result!!.freeVersionFile!!.readBytes()))
    }
}
