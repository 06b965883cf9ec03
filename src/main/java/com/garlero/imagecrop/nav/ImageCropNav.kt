/*
 * The crop route: the requested bitmap in its viewport, moved, zoomed and rotated by the user
 * (engine's CropComposable); the tick answers the request through CropImgVM and pops the route.
 */
package com.garlero.imagecrop.nav

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.garlero.engine.ui.CropComposable
import com.garlero.engine.ui.MatrixWrap
import com.ixnerex.commonandroid.ui.components.SimpleTopAppBar

/**
 * The screen reads the pending request from the CropImgVM owned by the view tree's
 * ViewModelStoreOwner, the same owner rememberImageCropper uses, so it sees the request set just
 * before navigating.
 */
fun NavGraphBuilder.addImageCropNavigation(navController: NavController) {
    composable(route = imageCropRoute) {
        // Throws when the hosting view has no ViewModelStoreOwner.
        val vm = hiltViewModel<CropImgVM>(checkNotNull(LocalView.current.findViewTreeViewModelStoreOwner()))
        // Remembered once, so clearing vm.request in onCropDone or onCancel does not send this
        // composition into the null branch below.
        val request = remember { vm.request }
        // When there is no pending request, the route pops itself from an effect rather than
        // during composition and draws nothing.
        if (request == null) {
            LaunchedEffect(Unit) { navController.popBackStack() }
            return@composable
        }
        // Starts from the caller's matrix and viewport; CropComposable writes every gesture step
        // back into this state.
        val crop = remember { mutableStateOf(MatrixWrap(request.matrix, request.viewPort)) }
        // Receives the GridFlags that CropComposable sets while a gesture runs and resets to 0
        // when all pointers lift.
        val grid = remember { mutableStateOf(0) }
        // Back cancels the request before popping. The tick pops first and then answers with
        // crop's current matrix and viewport, so onResult runs after the route has left the back
        // stack.
        Scaffold(
            modifier = Modifier.systemBarsPadding(),
            topBar = {
                SimpleTopAppBar(
                    onBack = {
                        vm.onCancel()
                        navController.popBackStack()
                    },
                    endContent = {
                        IconButton(onClick = {
                            navController.popBackStack()
                            vm.onCropDone(crop.value.matrix, crop.value.viewPort)
                        }) { Icon(Icons.Default.Done, contentDescription = "done") }
                    }
                )
            }
        ) { padding ->
            Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                val vp = request.viewPort
                // The box takes the viewport's proportions, because CropComposable stretches the
                // viewport over its whole size; a 1080×1920 viewport gives 0.5625. A zero-height
                // viewport falls back to a square.
                Box(Modifier.aspectRatio(if (vp.height() > 0f) vp.width() / vp.height() else 1f)) {
                    // enabled keeps its default of true, so gestures are always on here.
                    CropComposable(Modifier.fillMaxSize(), request.bitmap, crop, grid)
                }
            }
        }
    }
}
