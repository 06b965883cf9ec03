/*
 * Checks the two preview players against Robolectric's shadow media player, with time moved by
 * idling the main looper. PlaySateVM is tested on play, pause on a second click, a switch to
 * another song, and the end of play once that song's audio runs out. MusicPlayerVM is tested on
 * keeping its relative progress within a trim range.
 */
package com.garlero.music

import android.media.MediaPlayer
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.data.MusicFilesManager
import com.garlero.music.ui.PlaySateVM
import com.garlero.music.ui.player.MusicPlayerVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayStateTest {
    private val a = SongEntity("pop-1", "Pop Song 1", "Nora Vale", null, "http://127.0.0.1:1/a.wav")
    private val b = SongEntity("pop-2", "Pop Song 2", "Sundial", null, "http://127.0.0.1:1/b.wav")

    @Before
    fun setUp() {
        // Robolectric's media player plays any source as 1 s of audio, prepared at once
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    /**
     * Runs the main looper tasks due within ms of virtual time; zero runs only those due now.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun previewPlaysPausesSwitchesAndEnds() {
        val vm = PlaySateVM(ApplicationProvider.getApplicationContext())
        vm.playPauseClick(a)
        idle()
        assertEquals(a, vm.currentPlay.value)
        idle(500)
        // Half a second into a 1 s clip, progress should be near 0.5; the range leaves room for
        // timer steps.
        assertTrue(vm.progressFloat.value in 0.3f..0.7f)

        vm.playPauseClick(a)
        assertNull(vm.currentPlay.value)
        // Pausing clears both the current song and the progress.
        assertEquals(0f, vm.progressFloat.value)

        vm.playPauseClick(a)
        // Clicking b right after a switches to b, so only b is current.
        vm.playPauseClick(b)
        idle()
        assertEquals(b, vm.currentPlay.value)
        // 1.5 s is past b's 1 s length, so completion clears the current song.
        idle(1500)
        assertNull(vm.currentPlay.value)
    }

    @Test
    fun playerStaysWithinTheTrimBounds() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val vm = MusicPlayerVM(app, MusicFilesManager(app))
        // On the 1 s clip, a trim from 20 to 60 percent is the window from 200 ms to 600 ms.
        vm.setStartEndValues(20f, 60f)
        vm.playSong(a)
        idle(100)
        val seen = mutableListOf<Float>()
        // Thirty samples 50 ms apart span 1.5 s, much longer than the 400 ms window.
        repeat(30) {
            idle(50)
            seen += (vm.progressFloatRelative as kotlinx.coroutines.flow.StateFlow<Float>).value
        }
        // Every sample stays within 0.2 to 0.6 give or take a small margin, and samples fall both
        // early and late in the window.
        assertTrue(seen.toString(), seen.all { it in 0.19f..0.62f })
        assertTrue(seen.toString(), seen.any { it > 0.5f } && seen.any { it < 0.3f })
        vm.stopPlaying()
    }
}
