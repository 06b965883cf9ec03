// STAND-IN for the engine's GLSurfaceView preview, which needs an OpenGL context that Robolectric
// lacks. A plain View: each requestRender works out the time since the start, reports the
// progress and draws the engine's frame at that time with android.graphics.Canvas.
package com.garlero.engine.gl

import android.content.Context
import android.graphics.Canvas
import android.os.SystemClock
import android.view.View
import com.garlero.engine.gl2.engine.RenderEngine

class GLSceneRendererNew(context: Context) : View(context) {
    enum class Mode { STATIC, ANIMATION }

    var mode: Mode = Mode.STATIC
        private set

    /** Set by [RenderEngine.attachPreview]. */
    var engine: RenderEngine? = null

    /** The time shown in [Mode.STATIC]. */
    var staticTime: Long = 0L

    private var durationMs = 0L
    private var startTime = SystemClock.uptimeMillis()
    private var listener: ((Float) -> Unit)? = null

    fun setAnimationProgressListener(listener: (Float) -> Unit) {
        this.listener = listener
    }

    fun setMode(mode: Mode, durationMs: Long) {
        this.mode = mode
        this.durationMs = durationMs
        requestRender()
    }

    fun resetStartTime() {
        startTime = SystemClock.uptimeMillis()
    }

    private fun currentTime(): Long {
        val e = engine ?: return 0L
        return if (mode == Mode.ANIMATION) e.previewTime(SystemClock.uptimeMillis() - startTime, durationMs) else staticTime
    }

    fun requestRender() {
        if (engine == null) return
        if (mode == Mode.ANIMATION && durationMs > 0L) listener?.invoke(currentTime().toFloat() / durationMs)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        engine?.drawFrame(canvas, currentTime())
    }
}
