package com.garlero.engine.compilation

import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.codec.VideoEncoder
import com.garlero.engine.gl2.engine.RenderEngine
import com.garlero.engine.model.Resolution
import com.garlero.engine.ui.Finished
import com.garlero.engine.ui.Idle
import com.garlero.engine.ui.InProgress
import com.garlero.engine.ui.RenderingState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** The files of a finished render: [file] for premium users, [freeVersionFile] (with the logo) for the others. */
data class RenderResult(val file: File, val freeVersionFile: File?)

/**
 * Renders the engine's timeline to video files. A premium user gets one file; any other user
 * gets it plus a free version carrying the logo, written under [logoName]. Progress covers both
 * passes, then the state is Finished(success). [stop] cancels a running render and deletes what
 * it wrote.
 */
class RenderJob(
    private val engine: RenderEngine,
    private val codecConfig: CodecConfig,
    private val sceneResolution: Resolution,
) {
    private val state_ = MutableStateFlow<RenderingState>(Idle)
    val state: StateFlow<RenderingState> = state_.asStateFlow()
    private var job: Job? = null

    /**
     * Starts the render into [outDir]. [withLogo] switches the logo on the engine's scene before
     * a pass (true: the logo as the user's settings allow; false: none) and off again at the end;
     * [onDone] gets the files, or null when the render failed.
     */
    fun start(
        scope: CoroutineScope,
        outDir: File,
        paidName: String,
        logoName: String,
        isPremium: Boolean,
        withLogo: suspend (Boolean) -> Unit = {},
        onDone: (RenderResult?) -> Unit = {},
    ): Job {
        val previous = job
        previous?.cancel()
        val file = File(outDir, paidName)
        val freeFile = if (isPremium) null else File(outDir, logoName)
        val passes = listOfNotNull(file to isPremium, freeFile?.let { it to true })
        return scope.launch {
            previous?.join()
            state_.value = InProgress(0f)
            val result = try {
                withContext(Dispatchers.Default) {
                    passes.forEachIndexed { index, (out, logo) ->
                        withLogo(logo)
                        renderPass(out) { p -> state_.value = InProgress((index + p) / passes.size) }
                    }
                }
                RenderResult(file, freeFile)
            } catch (e: CancellationException) {
                passes.forEach { it.first.delete() }
                state_.value = Idle
                throw e
            } catch (e: Exception) {
                passes.forEach { it.first.delete() }
                null
            } finally {
                runCatching { withContext(NonCancellable) { withLogo(false) } }
            }
            state_.value = Finished(result != null)
            onDone(result)
        }.also { job = it }
    }

    private suspend fun renderPass(out: File, onProgress: (Float) -> Unit) {
        val size = codecConfig.resolution.sizeFor(sceneResolution)
        val encoder = VideoEncoder(out, size.w, size.h, codecConfig)
        try {
            engine.render(encoder, codecConfig.fps, onProgress)
            encoder.finish()
        } catch (e: Throwable) {
            encoder.abort()
            throw e
        }
    }

    /** Cancels a running render; a finished one keeps its files. */
    fun stop() {
        job?.takeIf { it.isActive }?.cancel()
    }
}
