package com.garlero.music.ui.compose

import androidx.lifecycle.ViewModel
import com.garlero.music.core.entity.SongEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Carries the song picked in the music flow back to whoever opened it. */
@HiltViewModel
class SelectMusicVM @Inject constructor() : ViewModel() {
    private var onSelected: ((SongEntity) -> Unit)? = null

    fun waitForSong(callback: (SongEntity) -> Unit) {
        onSelected = callback
    }

    /** Hands the song to the waiting caller once. */
    fun onResourceReady(song: SongEntity) {
        onSelected?.invoke(song)
        onSelected = null
    }
}
