package com.garlero.music.ui.compose

import androidx.navigation.NavController
import com.garlero.music.core.entity.SongEntity

/** Opens the music flow; the song picked there comes back to onSelected. */
class MusicChooser(private val vm: SelectMusicVM, private val navController: NavController) {
    fun selectMusic(onSelected: (SongEntity) -> Unit) {
        vm.waitForSong(onSelected)
        navController.navigate(musicRoute)
    }
}
