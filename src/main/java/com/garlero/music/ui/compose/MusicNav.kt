/*
 * Builds a two-step music selection flow and registers it in a host navigation graph. MusicNav
 * runs its own inner NavHost: the main screen picks a song, stores it in shared remembered state,
 * then navigates to the download screen, which reads that state. addSelectMusicDestination mounts
 * the flow under a fixed route, pops it on close or when the song is ready, and hands the song to
 * SelectMusicVM. Both it and rememberMusicChooser get SelectMusicVM from the view tree's
 * ViewModelStoreOwner, not from a back-stack entry.
 */
package com.garlero.music.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garlero.music.core.entity.SongEntity
import com.ixnerex.commonandroid.compose.LocalNavController

/**
 * Route under which addSelectMusicDestination registers the whole flow in the outer graph.
 */
internal const val musicRoute = "feature_select_music"

@Composable
fun MusicNav(
    onClose: () -> Unit = {},
    onSongChoosen: (SongEntity) -> Unit = {},
) {
    val navController = rememberNavController()
    // Stays null until the main screen picks a song; it is remembered above the NavHost so the
    // download destination can read it after navigation.
    val songChoosen = remember { mutableStateOf<SongEntity?>(null) }
    NavHost(
        navController = navController,
        startDestination = MusicScreen.MusicMainScreen.route
    ) {
        composable(route = MusicScreen.MusicMainScreen.route) {
            MusicMainScreen(onClose = onClose, onTrackSelected = {
                songChoosen.value = it
                navController.navigate(MusicScreen.MusicDownloadingScreen.route)
            })
        }
        composable(route = MusicScreen.MusicDownloadingScreen.route) {
            MusicDownloadScreen(
                onBackPressed = onClose,
                onSongReady = { onSongChoosen(it) },
                songToDownload = songChoosen.value
            )
        }

    }
}


@Composable
fun rememberMusicChooser(): MusicChooser {
    val navigator = LocalNavController.current
    val view = LocalView.current
    // Throws IllegalStateException when no ViewModelStoreOwner is attached to the view tree.
    val viewModelStoreOwner = checkNotNull(view.findViewTreeViewModelStoreOwner())
    val viewModel = hiltViewModel<SelectMusicVM>(viewModelStoreOwner)
    return MusicChooser(viewModel, navigator)
}

fun NavGraphBuilder.addSelectMusicDestination(navController: NavController) {
    composable(route = musicRoute) {
        val view = LocalView.current
        val viewModelStoreOwner = checkNotNull(view.findViewTreeViewModelStoreOwner())
        val viewModel = hiltViewModel<SelectMusicVM>(viewModelStoreOwner)
        val modifier = Modifier.systemBarsPadding()
        Box(modifier = modifier) {
            MusicNav(
                onClose = { navController.popBackStack() },
                onSongChoosen = {
                    navController.popBackStack()
                    viewModel.onResourceReady(it)
                }
            )
        }
    }
}
