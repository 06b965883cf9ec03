package com.garlero.engine.gl2.engine

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Picture
import android.os.Handler
import android.os.HandlerThread
import com.garlero.engine.codec.VideoEncoder
import com.garlero.engine.gl.GLSceneRendererNew
import com.garlero.engine.gl2.clip.RenderClip
import com.garlero.engine.gl2.clip.RenderClipBasic
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** The thread the engine's drawers live on; it starts on first use. */
class RenderThread(private val name: String) {
    private var thread: HandlerThread? = null
    private var handler: Handler? = null

    @Synchronized
    private fun handler(): Handler = handler ?: HandlerThread(name).let { t ->
        t.start()
        thread = t
        Handler(t.looper).also { handler = it }
    }

    fun start() {
        handler()
    }

    fun post(block: () -> Unit) {
        handler().post(block)
    }

    /** Runs [block] on the render thread and returns its result. */
    suspend fun <T> postSuspend(block: () -> T): T = suspendCancellableCoroutine { cont: CancellableContinuation<T> ->
        handler().post {
            if (!cont.isActive) return@post
            runCatching(block).fold({ cont.resume(it) }, { cont.resumeWithException(it) })
        }
    }

    @Synchronized
    fun quit() {
        thread?.quitSafely()
        thread = null
        handler = null
    }
}

/**
 * Plays clips on one timeline: the preview shows the frame at a time, a render draws every frame
 * at the codec's rate into an encoder.
 */
class RenderEngine(@Suppress("unused") private val context: Context) {
    val mRenderThread = RenderThread("RenderEngine")
    private val clips = ArrayList<RenderClipBasic>()
    private var preview: GLSceneRendererNew? = null

    /** Keeps the timeline in step with the clips after their drawers, timing or progress changed. */
    inner class ClipControl {
        fun refresh() {
            mRenderThread.post { synchronized(clips) { clips.forEach { (it as? RenderClip)?.drawer } } }
            preview?.requestRender()
        }
    }

    val clipControl = ClipControl()

    /** The timeline's length in ms: the end of the last clip. */
    val duration: Long
        get() = synchronized(clips) { clips.maxOfOrNull { it.endMs } ?: 0L }

    fun startEngine() = mRenderThread.start()

    fun addClip(clip: RenderClipBasic) {
        synchronized(clips) { clips.add(clip) }
        clipControl.refresh()
    }

    fun removeClip(clip: RenderClipBasic) {
        synchronized(clips) { clips.remove(clip) }
        mRenderThread.post { clip.release() }
    }

    fun attachPreview(view: GLSceneRendererNew) {
        preview = view
        view.engine = this
        view.requestRender()
    }

    fun detachPreview() {
        preview?.engine = null
        preview = null
    }

    /**
     * The time on the timeline [elapsedMs] after a preview started: looping clips start over,
     * others stop on their last frame.
     */
    fun previewTime(elapsedMs: Long, durationMs: Long = duration): Long {
        if (durationMs <= 0L) return 0L
        val loop = synchronized(clips) { clips.any { it is RenderClip && it.loop } }
        return if (loop) elapsedMs.coerceAtLeast(0L) % durationMs else elapsedMs.coerceIn(0L, durationMs)
    }

    /** Draws the frame at [timeMs]. */
    fun drawFrame(canvas: Canvas, timeMs: Long) {
        val list = synchronized(clips) { clips.toList() }
        list.forEach { it.draw(canvas, timeMs) }
    }

    /** The number of frames of the timeline at [fps]. */
    fun frameCount(fps: Int): Int = ((duration * fps + 999) / 1000).toInt().coerceAtLeast(1)

    /**
     * Draws every frame at [fps] into [encoder] on the render thread, reporting the share done.
     * Each frame is recorded into a picture and then drawn into a bitmap, which goes through the
     * hardware renderer when the frame holds what a bitmap's own canvas refuses (an element's LUT
     * shader). Stops when the calling coroutine is cancelled.
     */
    suspend fun render(encoder: VideoEncoder, fps: Int, onProgress: (Float) -> Unit) {
        val picture = Picture()
        val count = frameCount(fps)
        for (i in 0 until count) {
            currentCoroutineContext().ensureActive()
            val time = i * 1000L / fps
            val frame = mRenderThread.postSuspend {
                val canvas = picture.beginRecording(encoder.width, encoder.height)
                canvas.drawColor(Color.BLACK)
                drawFrame(canvas, time)
                picture.endRecording()
                Bitmap.createBitmap(picture, encoder.width, encoder.height, Bitmap.Config.ARGB_8888)
            }
            encoder.encodeFrame(frame, time * 1000L)
            frame.recycle()
            onProgress((i + 1).toFloat() / count)
        }
    }

    fun release() {
        detachPreview()
        mRenderThread.post { synchronized(clips) { clips.forEach { it.release() }; clips.clear() } }
        mRenderThread.quit()
    }
}
