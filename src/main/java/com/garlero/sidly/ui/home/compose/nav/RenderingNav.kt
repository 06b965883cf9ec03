/*
 * Registers the rendering destination and shows its progress screen. The route gets the editor
 * view model and a finish callback. The screen watches the model's rendering state and turns
 * in-progress values into a percentage for the loading view. On a finished state it logs an event
 * and calls back, which goes on to the share result on success or pops back on failure. Leaving
 * the screen stops the render.
 */
package com.garlero.sidly.ui.home.compose.nav

import android.util.Log
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.garlero.engine.ui.Finished
import com.garlero.engine.ui.InProgress
import com.garlero.sidly.sidlyEditorVM
import com.garlero.sidly.ui.home.SidlyEditorViewModel
import com.ixnerex.commonandroid.events.EventTracker
import com.ixnerex.commonandroid.ui.LoadingScreen
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

private const val TAG = "RenderingNav"
fun NavGraphBuilder.rendering(navController: NavController) {
    composable(SidlyScreen.Rendering.route) {
        val model: SidlyEditorViewModel = navController.sidlyEditorVM(it)
        // Keyed on navController, so the callback is rebuilt only when the controller changes.
        val onRenderFinished: (Boolean) -> Unit = remember(navController) {
            { success: Boolean ->
                if (success) {
                    navController.navigate(SidlyScreen.ResultShare.route) {
                        // Inclusive also removes the rendering entry, so going back from the share
                        // result skips this screen.
                        popUpTo(SidlyScreen.Rendering.route) {
                            inclusive = true
                        }
                    }
                } else {
                    navController.popBackStack()
                }
            }
        }
        RenderingScreen(
            model, onRenderFinished
        )
    }
}


@Composable
fun RenderingScreen(
    vm: SidlyEditorViewModel,
    onRenderFinished: (success: Boolean) -> Unit
) {
    val state = vm.renderingState.collectAsState()
    // Keyed on Unit, so this runs once while the screen stays composed. The collector lives in
    // this effect's scope and is cancelled when the screen leaves.
    LaunchedEffect(Unit) {
        EventTracker.trackEvent("rendering_screen_shown")
        vm.renderingState.onEach {
            if (it is Finished) {
                Log.d(TAG, "Finished")
                EventTracker.trackEvent(
                    "rendering_screen_shown_render_finished",
                    bundleOf("success" to it.success)
                )
                onRenderFinished(it.success)
            }
        }.launchIn(this)
    }
    // Percentage shown while rendering; 0 for any other state
    val progress by remember {
        derivedStateOf {
            val s = state.value
            // Converts a fraction to a whole percent by truncation: 0.425 becomes 42.5, then 42.
            if (s is InProgress)
                (s.progress.times(100f)).toInt()
            else 0
        }
    }
    // Stops the render whenever the screen leaves composition, whether by back navigation or after
    // moving on to the share result.
    DisposableEffect(key1 = Unit) {
        onDispose {
            vm.stopRender()
        }
    }
    LoadingScreen(progress, {
        Text(text = "Rendering")
    })
}
