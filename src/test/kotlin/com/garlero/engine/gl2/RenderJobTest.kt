/*
 * Renders short clips through the real engine and video job under Robolectric with native
 * graphics, then checks the files, logo toggles, state flow and cancellation. engine builds a
 * one-clip engine that wipes a red photo to a blue one, and run starts a job, records every state
 * and logo toggle, and blocks until the job ends. frames splits an output file into bitmaps at a
 * fixed byte marker, so pixel colours of the first and last frame can be checked. The two names
 * passed to start are the main file and the logo version under outDir.
 */
package com.garlero.engine.gl2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import androidx.test.core.app.ApplicationProvider
import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.codec.CodecResolution
import com.garlero.engine.compilation.RenderJob
import com.garlero.engine.compilation.RenderResult
import com.garlero.engine.drawer.Drawer
import com.garlero.engine.drawer.element.BitmapDrawer
import com.garlero.engine.gl.GLSceneRendererNew
import com.garlero.engine.gl2.clip.DrawerFactory
import com.garlero.engine.gl2.clip.RenderClip
import com.garlero.engine.gl2.drawer.CompositionSimpleDrawer
import com.garlero.engine.gl2.engine.RenderEngine
import com.garlero.engine.gl2.shaderdrawer.LineVerticalNewDrawer
import com.garlero.engine.model.Resolution
import com.garlero.engine.ui.Finished
import com.garlero.engine.ui.Idle
import com.garlero.engine.ui.InProgress
import com.garlero.engine.ui.RenderingState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RenderJobTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val outDir = File(context.filesDir, "render")
    /**
     * At this config the free-user test expects ten frames from a 1000 ms clip, each 480 px wide.
     */
    private val codec = CodecConfig(CodecResolution.SD_LOW, 10)

    /**
     * A solid 40×40 photo, so a colour check does not depend on the exact pixel.
     */
    private fun photo(color: Int) = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /** The editor's clip: photo 1 wiped to photo 2 by the vertical line transition over [ms]. */
    private fun engine(ms: Long, before: Drawer = BitmapDrawer(photo(Color.RED), Matrix(), RectF(0f, 0f, 40f, 40f))) =
        RenderEngine(context).apply {
            // The engine is started before its clip is added.
            startEngine()
            val after = BitmapDrawer(photo(Color.BLUE), Matrix(), RectF(0f, 0f, 40f, 40f))
            // The factory builds a new composition drawer on each call, but all of them share the
            // same before and after drawers; the other three slots draw nothing.
            addClip(RenderClip(DrawerFactory {
                CompositionSimpleDrawer({ before }, { after }, { Drawer { _, _, _ -> } }, { Drawer { _, _, _ -> } }, { Drawer { _, _, _ -> } }, context)
                    .apply { animationDrawer = LineVerticalNewDrawer().apply { lineWidthFraction = 0f } }
            }, 0L, ms, true))
        }

    private fun frames(file: File): List<Bitmap> {
        val b = file.readBytes()
        // Offsets of every three-byte sequence 0xFF 0xD8 0xFF in the file; each is taken as the
        // start of one encoded frame.
        val starts = (0 until b.size - 2).filter { b[it] == 0xFF.toByte() && b[it + 1] == 0xD8.toByte() && b[it + 2] == 0xFF.toByte() }
        // A frame runs from its marker to the next one, and the last frame runs to the end of the
        // file.
        return starts.mapIndexed { i, s -> BitmapFactory.decodeByteArray(b, s, (starts.getOrElse(i + 1) { b.size }) - s) }
    }

    private fun run(job: RenderJob, premium: Boolean, logos: MutableList<Boolean>, states: MutableList<RenderingState>): RenderResult? = runBlocking {
        val scope = CoroutineScope(Dispatchers.IO)
        var result: RenderResult? = null
        // Unconfined runs the collector in the emitting thread without dispatch, appending each
        // state it receives.
        val collect = scope.launch(Dispatchers.Unconfined) { job.state.collect { states.add(it) } }
        withTimeout(60_000) {
            // Waits at most 60 s; the result callback stores the job's outcome, which stays null
            // when none is reported.
            job.start(scope, outDir, "VID_p1_pref_video.mp4", "VID_p1_pref_video_l.mp4", premium, withLogo = { logos.add(it) }) { result = it }.join()
        }
        // The collector is cancelled once the job ends, since collecting a state flow never
        // completes by itself.
        collect.cancel()
        result
    }

    @Test
    fun freeUserGetsTheVideoAndItsLogoVersion() {
        val logos = Collections.synchronizedList(ArrayList<Boolean>())
        val states = Collections.synchronizedList(ArrayList<RenderingState>())
        val job = RenderJob(engine(1000L), codec, Resolution(1080, 1080))
        val result = run(job, false, logos, states)!!
        assertEquals(File(outDir, "VID_p1_pref_video.mp4"), result.file)
        assertEquals(File(outDir, "VID_p1_pref_video_l.mp4"), result.freeVersionFile)
        // The logo is switched off, on for the logo version, then off again.
        assertEquals(listOf(false, true, false), logos)
        assertEquals(Finished(true), job.state.value)
        val progress = states.filterIsInstance<InProgress>().map { it.progress }
        assertTrue(progress.size > 1)
        assertEquals(1f, progress.last())
        // Progress never goes down: the sorted list equals the emission order.
        assertEquals(progress.sorted(), progress)
        assertEquals(Finished(true), states.last())
        for (f in listOf(result.file, result.freeVersionFile!!)) {
            // Bytes 4 to 7 of each file must read ftyp.
            assertEquals("ftyp", String(f.readBytes(), 4, 4))
            val fr = frames(f)
            assertEquals(10, fr.size)
            assertEquals(480, fr[0].width)
            // the wipe: the first frame is photo 1, the last one mostly photo 2
            assertTrue(Color.red(fr[0].getPixel(240, 240)) > 200 && Color.blue(fr[0].getPixel(240, 240)) < 50)
            assertTrue(Color.blue(fr[9].getPixel(240, 240)) > 200 && Color.red(fr[9].getPixel(240, 240)) < 50)
        }
    }

    @Test
    fun premiumUserGetsOneFileAndFailureDeletesIt() {
        val ok = run(RenderJob(engine(500L), codec, Resolution(1080, 1080)), true, ArrayList(), ArrayList())!!
        // A premium render writes only the main file.
        assertNull(ok.freeVersionFile)
        assertTrue(ok.file.length() > 0)
        val broken = Drawer { _, _, _ -> error("drawing failed") }
        // The before photo now throws when drawn, so the render fails.
        val job = RenderJob(engine(500L, broken), codec, Resolution(1080, 1080))
        assertNull(run(job, true, ArrayList(), ArrayList()))
        assertEquals(Finished(false), job.state.value)
        // This is the name the successful render above wrote; the failure removes that file.
        assertFalse(File(outDir, "VID_p1_pref_video.mp4").exists())
    }

    @Test
    fun stopCancelsTheRenderAndDropsItsFiles() = runBlocking {
        // A 60 s clip keeps the render going long enough to stop it.
        val job = RenderJob(engine(60_000L), codec, Resolution(1080, 1080))
        var done = false
        val running = job.start(CoroutineScope(Dispatchers.IO), outDir, "a.mp4", "a_l.mp4", false) { done = true }
        // Waits until some progress is reported, so stop reaches a render in progress.
        withTimeout(30_000) { while (((job.state.value as? InProgress)?.progress ?: 0f) <= 0f) delay(5) }
        job.stop()
        running.join()
        // The job is cancelled: no result callback, state back to Idle and the started file gone.
        assertTrue(running.isCancelled)
        assertFalse(done)
        assertEquals(Idle, job.state.value)
        assertFalse(File(outDir, "a.mp4").exists())
    }

    @Test
    fun aRestartedRenderKeepsItsFiles() = runBlocking {
        val job = RenderJob(engine(500L), codec, Resolution(1080, 1080))
        val scope = CoroutineScope(Dispatchers.IO)
        val secondWritten = CompletableDeferred<Unit>()
        // The first render, cancelled while switching its logo on, cleans up once the second has written its file.
        val first = job.start(scope, outDir, "b.mp4", "b_l.mp4", false, withLogo = {
            if (it) try { awaitCancellation() } finally { withContext(NonCancellable) { withTimeoutOrNull(1000) { secondWritten.await() } } }
        })
        // The second start comes only once the first render is at least halfway.
        withTimeout(30_000) { while (((job.state.value as? InProgress)?.progress ?: 0f) < 0.5f) delay(5) }
        // A second start on the same job with the same names, as a premium user; its logo-off call
        // releases the first render's cleanup.
        val second = job.start(scope, outDir, "b.mp4", "b_l.mp4", true, withLogo = { if (!it) secondWritten.complete(Unit) })
        withTimeout(60_000) { first.join(); second.join() }
        // The first render's cleanup must not delete the file the second render wrote.
        assertTrue(File(outDir, "b.mp4").exists())
        assertEquals(Finished(true), job.state.value)
    }

    @Test
    fun previewReportsProgressOverTheTimeline() {
        val engine = engine(2000L)
        val view = GLSceneRendererNew(context)
        val seen = ArrayList<Float>()
        view.setAnimationProgressListener { seen.add(it) }
        engine.attachPreview(view)
        // Animation mode over the engine's 2000 ms duration.
        view.setMode(GLSceneRendererNew.Mode.ANIMATION, engine.duration)
        view.resetStartTime()
        ShadowSystemClock.advanceBy(Duration.ofMillis(500))
        view.requestRender()
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000))
        view.requestRender()
        // At 500 ms the progress is 500 / 2000 = 0.25; after 2000 more the clock is at 2500 ms,
        // which wraps to 500 and again gives 0.25.
        assertEquals(listOf(0.25f, 0.25f), seen.takeLast(2))
    }
}
