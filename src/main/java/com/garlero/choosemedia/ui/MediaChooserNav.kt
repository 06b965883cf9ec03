/*
 * The media chooser as a route of the app's graph: a screen asks through rememberMediaChooser(),
 * the route shows ChooseMediaScreen for that request, caches web and external items, pops itself
 * and answers through the activity-scoped SelectMediaVM.
 */
package com.garlero.choosemedia.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnerex.commonandroid.compose.LocalNavController

/**
 * Takes the ViewModelStoreOwner of the hosting view rather than the current navigation entry, so
 * the asking screen and the chooser route get the same SelectMediaVM. Throws when the view has no
 * owner.
 */
@Composable
private fun selectMediaVM(): SelectMediaVM =
    hiltViewModel<SelectMediaVM>(checkNotNull(LocalView.current.findViewTreeViewModelStoreOwner()))

@Composable
fun rememberMediaChooser(): ChooserMedia {
    val navController = LocalNavController.current
    val vm = selectMediaVM()
    // The chooser is rebuilt only when the VM or the nav controller changes.
    return remember(vm, navController) { ChooserMedia(vm, navController) }
}

fun NavGraphBuilder.addSelectMediaResourceDestination(navController: NavController, snackbarHostState: SnackbarHostState) {
    composable(route = selectMediaRoute) {
        val vm = selectMediaVM()
        // The request is read once when the route is entered; later changes to vm.request do not
        // swap the screen.
        val request = remember { vm.request }
        // With no pending request there is nothing to answer, so the route pops itself and draws
        // nothing.
        if (request == null) {
            LaunchedEffect(Unit) { navController.popBackStack() }
            return@composable
        }
        Box(Modifier.systemBarsPadding()) {
            // On a pick, the route is popped before the answer is sent, so onResult runs after the
            // chooser has left the back stack. Going back clears the request, so no answer
            // follows.
            ChooseMediaScreen(
                modes = request.modes,
                onResourceSelected = {
                    navController.popBackStack()
                    vm.onResourcesReady(it)
                },
                onGoBack = {
                    vm.request = null
                    navController.popBackStack()
                },
                downloadWebImages = true,
                downloadExternalGalleryMedia = true,
                tabs = request.tabs,
                itemsCount = request.maxCount,
                strictCount = request.fixedCount,
                snackbarHostState = snackbarHostState
            )
        }
    }
}
