/*
 * Hosts a GL scene renderer inside Compose and drives it from the editor view model's playback
 * flows. The AndroidView factory creates the renderer once, stores it in playState, attaches it to
 * the engine and forwards its progress to onAnimationProgress; leaving composition detaches it. A
 * lifecycle observer sets isForeground, and a frame-paced loop requests renders only while that
 * flag is true. Changes to time, direction, the play flag or total time switch the renderer to
 * animation mode and restart its clock.
 */
package com.garlero.sidly.ui.home.compose.animation

import android.util.Log
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.garlero.engine.gl.GLSceneRendererNew
import com.garlero.engine.gl.GLSceneRendererNew.Mode.ANIMATION
import com.garlero.sidly.ui.home.SidlyEditorViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

private const val TAG = "AnimationComposable"

@Composable
fun AnimationRenderer(
    vm: SidlyEditorViewModel,
    onAnimationProgress: (Float) -> Unit
) {
    val isPlayFlow by vm.startStopPreviewFlow.collectAsState()
    val totalTime by vm.totalTime.collectAsState()
    val time by vm.time.collectAsState()
    val direction by vm.currentDirection.collectAsState()
    val engine = vm.engine

    // Stays null until the factory runs, so the safe calls in the effects do nothing before the
    // view exists.
    val playState = remember { mutableStateOf<GLSceneRendererNew?>(null) }
    val lifecycleOwner = LocalLifecycleOwner.current
    val isForeground = remember { mutableStateOf(true) }
    DisposableEffect(Unit) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                Log.d(TAG, "ReelyPreview() called with: _ =, event = $event")
                isForeground.value = true
            } else if (event == Lifecycle.Event.ON_STOP) {
                Log.d(TAG, "ReelyPreview() called with: _ =, event = $event")
                isForeground.value = false
            }

        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer and detaching the preview together keeps the engine from holding
        // the renderer of a view that has left composition.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            vm.engine.detachPreview()
        }
    }

    val redrawJob: MutableState<Job?> = remember { mutableStateOf(null) }
    // Keyed on isPlayFlow, so a play or stop change cancels this effect, along with its child
    // redraw job, and restarts collection from the current foreground value.
    LaunchedEffect(isPlayFlow) {
        // Restart the redraw loop whenever the app moves between foreground and background
        snapshotFlow { isForeground.value }.collect { isForeground ->
            redrawJob.value?.cancel()
            if (!isForeground) return@collect
            redrawJob.value = launch {
                while (isActive) {
                    // Suspends until the next frame, so a render is requested at most once per
                    // frame.
                    withFrameNanos { }
                    playState.value?.requestRender()
                }
            }
        }
    }
    LaunchedEffect(time, direction, isPlayFlow, totalTime) {
        if (isPlayFlow == true) {
            // The configuration's total time is scaled by 1000 and truncated, so 2.5 becomes 2500.
            playState.value?.setMode(ANIMATION, (vm.sceneConfiguration.totalTime * 1000).toLong())
            playState.value?.resetStartTime()
        }
    }
    AndroidView(
        factory = { context ->
            val glsrn = GLSceneRendererNew(context)

            glsrn.setAnimationProgressListener { progress ->
                onAnimationProgress(progress)
            }
            playState.value = glsrn
            vm.engine.attachPreview(glsrn)
            glsrn
        },
        modifier = Modifier
            .fillMaxSize(),
    ) { glsrn ->
        if (isPlayFlow == true && glsrn.mode != ANIMATION) {
            // The update block runs on recomposition and only switches mode when playback is on
            // and the renderer is not already animating, using the engine's duration instead of
            // the scaled total time.
            glsrn.setMode(ANIMATION, engine.duration)
        }
    }
}
