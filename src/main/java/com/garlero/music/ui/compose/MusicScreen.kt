package com.garlero.music.ui.compose

/** The two steps of the music flow. */
sealed class MusicScreen(val route: String) {
    object MusicMainScreen : MusicScreen("music_main")
    object MusicDownloadingScreen : MusicScreen("music_downloading")
}
