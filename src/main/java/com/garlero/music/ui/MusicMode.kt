package com.garlero.music.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnerex.localize.R

/** Where tracks come from: the own library, or the Apple catalog. */
enum class MusicMode {
    LIBRARY, ITUNES
}

@Composable
fun MusicMode.title(): String = stringResource(
    when (this) {
        MusicMode.LIBRARY -> R.string.title_apple_music_popular_tab
        MusicMode.ITUNES -> R.string.itunes
    }
)
