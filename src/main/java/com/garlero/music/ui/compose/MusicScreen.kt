package com.garlero.music.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garlero.music.ui.MusicMode
import com.ixnerex.localize.R

/** The two steps of the music flow. */
sealed class MusicScreen(val route: String) {
    object MusicMainScreen : MusicScreen("music_main")
    object MusicDownloadingScreen : MusicScreen("music_downloading")
}

/** The switcher's title of a mode. */
@Composable
fun MusicMode.title(): String = stringResource(
    when (this) {
        MusicMode.LIBRARY -> R.string.title_apple_music_popular_tab
        MusicMode.ITUNES -> R.string.itunes
    }
)
