/*
 * Plays a track's url through one MediaPlayer at a time and publishes which track plays and how
 * far along it is. Starting a track always goes through stopAll first, which releases the old
 * player and cancels its progress poller. The player starts only once asynchronous preparation
 * finishes, and completion or an error stops everything again. Progress is polled every 100 ms in
 * the view model scope.
 */
package com.garlero.music.ui

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlero.music.core.entity.SongEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Plays the preview of one track of the list at a time. */
@HiltViewModel
class PlaySateVM @Inject constructor(
    @ApplicationContext private val context: Context,
) : ViewModel() {

    /** The highlighted track, which the picker returns on confirm. */
    val currentActive = MutableLiveData<SongEntity?>()

    /**
     * Set before preparation, so the list marks the track as playing while it still loads.
     */
    private val _currentPlay = MutableLiveData<SongEntity?>()
    /** The track whose preview plays, or null. */
    val currentPlay: LiveData<SongEntity?> = _currentPlay

    private val _progressFloat = MutableStateFlow(0f)
    /** How far the playing preview is, from 0 to 1. */
    val progressFloat: StateFlow<Float> = _progressFloat

    /**
     * At most one player and one poller live at a time, and stopAll clears both.
     */
    private var player: MediaPlayer? = null
    private var progressJob: Job? = null

    /** A click on the playing track stops it; on another one, that one plays instead. */
    fun playPauseClick(song: SongEntity) {
        // Read before stopAll, which resets it to null.
        val playing = _currentPlay.value
        stopAll()
        // Data class equality decides, so an equal copy of the playing song also counts as a stop
        // click.
        if (playing != song) play(song)
    }

    private fun play(song: SongEntity) {
        // A track without a url is ignored and nothing plays.
        val url = song.url ?: return
        _currentPlay.value = song
        try {
            val mp = MediaPlayer()
            player = mp
            mp.apply {
                setDataSource(context, Uri.parse(url))
                setOnPreparedListener {
                    it.start()
                    trackProgress(it)
                }
                setOnCompletionListener { stopAll() }
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                setOnErrorListener { _, what, _ ->
                    Log.e(TAG, "play ${song.id}: error $what")
                    stopAll()
                    true
                }
                // Preparation runs in the background; playback starts in the prepared listener.
                prepareAsync()
            }
        } catch (e: Exception) {
            // setDataSource or prepareAsync can throw, and stopAll then resets the playing state
            // set above.
            Log.e(TAG, "play ${song.id}", e)
            stopAll()
        }
    }

    private fun trackProgress(mp: MediaPlayer) {
        progressJob = viewModelScope.launch {
            while (isActive) {
                // duration is -1 while it is unknown, so the ratio is skipped then; for example,
                // 7500 of 30000 ms gives 0.25.
                val duration = mp.duration
                if (duration > 0) _progressFloat.value = mp.currentPosition.toFloat() / duration
                delay(100)
            }
        }
    }

    fun stopAll() {
        progressJob?.cancel()
        progressJob = null
        // Releasing frees the native player, and dropping the reference keeps later calls from
        // touching it.
        player?.release()
        player = null
        _currentPlay.value = null
        _progressFloat.value = 0f
    }

    /**
     * Releases the player and stops polling when the view model is cleared.
     */
    override fun onCleared() {
        stopAll()
    }

    companion object {
        const val TAG = "PlaySateVM"
    }
}
