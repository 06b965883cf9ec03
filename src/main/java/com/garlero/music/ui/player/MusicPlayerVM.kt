/*
 * Plays one song at a time through a single MediaPlayer, kept between start and end percents of
 * its length. playSong releases the previous player and prepares the next one asynchronously. Once
 * it is prepared, the player starts at the start bound and a 50 ms polling loop begins; the loop
 * wraps back at the end bound and publishes the position. stopPlaying cancels that loop before
 * releasing the player.
 */
package com.garlero.music.ui.player

import android.app.Application
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.data.MusicFilesManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Plays the project's song between its trim bounds (percent of the song), looping back to the
 * start bound when the end one is reached.
 */
@HiltViewModel
class MusicPlayerVM @Inject constructor(
    private val app: Application,
    private val musicFilesManager: MusicFilesManager,
) : AndroidViewModel(app) {

    /**
     * Bounds are percents of the duration; setStartEndValues keeps 0 <= start <= end <= 100.
     */
    private var startPercent = 0f
    private var endPercent = 100f
    private var player: MediaPlayer? = null
    private var progressJob: Job? = null

    /**
     * This is a fraction of the whole song, not of the trimmed range: 30 s into a 60 s song gives
     * 0.5.
     */
    private val progress = MutableStateFlow(0f)
    /** The playing position as a fraction of the whole song. */
    val progressFloatRelative: Flow<Float> = progress

    fun setStartEndValues(start: Float, end: Float) {
        startPercent = start.coerceIn(0f, 100f)
        // End is clamped up to start, so start 30 and end 10 become the empty range 30..30.
        endPercent = end.coerceIn(startPercent, 100f)
        player?.takeIf { it.isPlaying }?.let { mp ->
            if (mp.currentPosition !in startMs(mp)..endMs(mp)) mp.seekTo(startMs(mp))
        }
    }

    /** Plays the stored file of the song, or its url when it isn't stored. */
    fun playSong(song: SongEntity) {
        stopPlaying()
        val source = musicFilesManager.getDownloadedSongFile(song.id)?.let { Uri.fromFile(it) }
            ?: song.url?.let { Uri.parse(it) } ?: return
        try {
            // The field is set before setDataSource, so if a call below throws, stopPlaying in the
            // catch can still release this player.
            player = MediaPlayer().also { player = it }.apply {
                setDataSource(app, source)
                setOnPreparedListener { mp ->
                    mp.seekTo(startMs(mp))
                    mp.start()
                    watch(mp)
                }
                // Loops the song when playback reaches its real end, as when the end bound is 100
                // and the poll never sees a position at or past the end.
                setOnCompletionListener { mp -> mp.seekTo(startMs(mp)); mp.start() }
                prepareAsync()
            }
        } catch (e: Exception) {
            Log.e(TAG, "playSong ${song.id}", e)
            stopPlaying()
        }
    }

    /** Seeks the playing song to offset ms. */
    fun playOffset(offset: Long) {
        player?.seekTo(offset.toInt())
    }

    fun stopPlaying() {
        // The job is cancelled before release so the polling loop never reads a released player.
        progressJob?.cancel()
        progressJob = null
        player?.release()
        player = null
    }

    private fun watch(mp: MediaPlayer) {
        progressJob = viewModelScope.launch {
            while (isActive) {
                val duration = mp.duration
                // Duration stays non-positive until it is known; this guard also keeps the
                // division below from dividing by zero.
                if (duration > 0) {
                    if (mp.currentPosition >= endMs(mp)) mp.seekTo(startMs(mp))
                    progress.value = mp.currentPosition.toFloat() / duration
                }
                delay(50)
            }
        }
    }

    /**
     * Example: a 200000 ms song with startPercent 25 starts at 50000 ms.
     */
    private fun startMs(mp: MediaPlayer) = (mp.duration * startPercent / 100).toInt()
    private fun endMs(mp: MediaPlayer) = (mp.duration * endPercent / 100).toInt()

    override fun onCleared() {
        stopPlaying()
    }

    companion object {
        const val TAG = "MusicPlayerVM"
    }
}
