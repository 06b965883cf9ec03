/*
 * Hosts the engine's GL preview view in Compose, either as a looping animation or as a still
 * frame. AndroidView creates the view once, attaches it to the engine and stores it in state.
 * Storing it restarts the LaunchedEffect, which sets the view's mode.
 */
package com.garlero.editorvm

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.garlero.engine.gl.GLSceneRendererNew
import com.garlero.engine.gl2.engine.RenderEngine
import kotlinx.coroutines.isActive

/**
 * Shows [engine]'s timeline. While [animate] is set it plays in a loop and writes its position
 * (0..1) into [progress], also passed to [onProgressChange]; otherwise it holds the frame at
 * [progress].
 */
@Composable
fun EnginePreview(
    engine: RenderEngine,
    animate: Boolean,
    progress: MutableState<Float>,
    onProgressChange: (Float) -> Unit,
    modifier: Modifier = Modifier.fillMaxSize(),
) {
    val view = remember { mutableStateOf<GLSceneRendererNew?>(null) }
    // On an engine change, re-attaches any existing view to the new engine; on leaving, detaches
    // the preview.
    DisposableEffect(engine) {
        view.value?.let { engine.attachPreview(it) }
        onDispose { engine.detachPreview() }
    }
    // While animating, the last key stays 0, so progress written by the view does not restart the
    // loop. When still, each progress change reruns the effect; progress 0.5 with duration 4000
    // gives a static time of 2000.
    LaunchedEffect(engine, animate, view.value, if (animate) 0f else progress.value) {
        val v = view.value ?: return@LaunchedEffect
        if (!animate) {
            v.staticTime = (progress.value * engine.duration).toLong()
            v.setMode(GLSceneRendererNew.Mode.STATIC, engine.duration)
            return@LaunchedEffect
        }
        v.setMode(GLSceneRendererNew.Mode.ANIMATION, engine.duration)
        v.resetStartTime()
        // Requests one render per Compose frame until the effect is cancelled.
        while (isActive) {
            withFrameNanos { }
            v.requestRender()
        }
    }
    AndroidView(
        factory = { context ->
            GLSceneRendererNew(context).also { v ->
                v.setAnimationProgressListener {
                    progress.value = it
                    onProgressChange(it)
                }
                engine.attachPreview(v)
                view.value = v
            }
        },
        modifier = modifier,
    )
}
