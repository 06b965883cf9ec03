/*
 * Tests the track chooser view model against MusicTestEnv's stub server, repositories and file
 * store, with one environment per test instance, closed after each test. vm() builds a fresh
 * ChooseTrackVM from those parts. The tests cover switching to the catalog mode behind a one-time
 * consent dialog, downloading a song as a flow of progress states that ends in Ready, cleanup
 * after a failed download, and importing a local file as a custom track.
 */
package com.garlero.music

import com.garlero.idleUntil
import android.net.Uri
import androidx.paging.PagingSource
import com.garlero.music.domain.usecase.CustomSongDownloadedUseCase
import com.garlero.music.domain.usecase.GetGenresUseCase
import com.garlero.music.domain.usecase.GetSongByIdUseCase
import com.garlero.music.domain.usecase.GetSongsUseCase
import com.garlero.music.domain.usecase.SetSongDownloadedUseCase
import com.garlero.music.domain.usecase.apple.GetAppleGenresUseCase
import com.garlero.music.ui.ChooseTrackVM
import com.garlero.music.ui.MusicMode
import com.garlero.music.ui.SongDownloadState
import com.garlero.sidly.common.RemoteConfigImpl
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.music.MusicServer

@RunWith(RobolectricTestRunner::class)
class ChooseTrackTest {
    private val env = MusicTestEnv()

    @After
    fun tearDown() = env.close()

    private fun vm() = ChooseTrackVM(
        env.context, env.files,
        GetGenresUseCase(env.musicRepo), SetSongDownloadedUseCase(env.musicRepo),
        CustomSongDownloadedUseCase(env.musicRepo), GetAppleGenresUseCase(env.appleRepo),
        RemoteConfigImpl(), OkHttpClient(),
    )

    @Test
    fun appleModeFollowsTheFlagAndAsksConsentOnce() {
        // the app's remote config defaults enable the Apple catalog
        val vm = vm()
        var asked = 0
        // observeForever counts each consent event without needing a lifecycle owner.
        vm.showConsentDialogEvent.observeForever { asked++ }
        // Waits until both modes are offered and the library genres have loaded.
        idleUntil { vm.availableModes.value.size == 2 && vm.genres.value.isNotEmpty() }
        assertEquals("Pop", vm.genres.value.first().title)
        assertEquals("pop", vm.genres.value.first().id)

        // the catalog waits for consent: the library stays behind the dialog
        vm.setMusicMode(MusicMode.ITUNES)
        assertEquals(1, asked)
        // Without consent, the mode stays on the library.
        assertEquals(MusicMode.LIBRARY, vm.musicMode.value)
        // the dialog's confirm sets the mode again, then saves: no second dialog
        vm.setMusicMode(MusicMode.ITUNES)
        vm.saveConsentDialogShown()
        // Once consent is saved, the genres switch to the catalog's, whose first id is "14".
        idleUntil { vm.genres.value.firstOrNull()?.id == "14" }
        vm.setMusicMode(MusicMode.LIBRARY)
        vm.setMusicMode(MusicMode.ITUNES)
        // Switching away and back no longer raises the dialog, so the count is still one.
        assertEquals(1, asked)
        assertEquals(MusicMode.ITUNES, vm.musicMode.value)
    }

    @Test
    fun downloadedSongIsStoredAndListedAsDownloaded() = runBlocking {
        val vm = vm()
        val songs = GetSongsUseCase(env.musicRepo)
        val page = songs(GetSongsUseCase.Params("ambient")).load(PagingSource.LoadParams.Refresh(null, 20, false))
            as PagingSource.LoadResult.Page
        val song = page.data[2]
        // No song starts out downloaded, so the later filter can find only this one.
        assertTrue(page.data.none { it.downloaded })

        val states = vm.downloadSong(song).toList()
        val ready = (states.last() as SongDownloadState.Ready).song
        // Every state before the last one is a Progress state.
        assertTrue(states.dropLast(1).all { it is SongDownloadState.Progress })
        assertEquals(song.copy(downloaded = true), ready)
        val file = env.files.getDownloadedSongFile(song.id)!!
        // The stored bytes equal the WAV that the server builds from the song's tone.
        assertArrayEquals(MusicServer.wav(env.server.songs.first { it.id == song.id }.tone), file.readBytes())

        val again = songs(GetSongsUseCase.Params("ambient")).load(PagingSource.LoadParams.Refresh(null, 20, false))
            as PagingSource.LoadResult.Page
        assertEquals(listOf(song.id), again.data.filter { it.downloaded }.map { it.id })
        assertEquals(ready, GetSongByIdUseCase(env.musicRepo)(GetSongByIdUseCase.Params(song.id)).first())

        // a stored song is not fetched again
        env.server.stop()
        // With the server stopped, Ready can only come from the stored file.
        assertEquals(SongDownloadState.Ready(ready), vm.downloadSong(song).last())
    }

    @Test
    fun failedDownloadLeavesNothingStored() {
        val vm = vm()
        val song = runBlocking { GetSongByIdUseCase(env.musicRepo)(GetSongByIdUseCase.Params("rock-2")).first()!! }
        // Pointing the URL at an id the server does not have makes the download fail.
        val broken = song.copy(url = song.url!!.replace("rock-2", "missing"))
        val res = runCatching { runBlocking { vm.downloadSong(broken).toList() } }
        assertTrue(res.isFailure)
        // No file is left behind, and the song stays marked as not downloaded.
        assertNull(env.files.getDownloadedSongFile("rock-2"))
        assertEquals(false, runBlocking { GetSongByIdUseCase(env.musicRepo)(GetSongByIdUseCase.Params("rock-2")).first()!!.downloaded })
    }

    @Test
    fun importedTrackIsStoredAndFoundById() = runBlocking {
        val src = File(env.context.cacheDir, "My Tune.wav").apply { writeBytes(MusicServer.wav(440)) }
        val song = vm().getCustomSongEntity("custom_track_7", Uri.fromFile(src)).first()!!
        // The title is the source file's name without its extension.
        assertEquals("My Tune", song.title)
        assertTrue(song.downloaded)
        assertArrayEquals(src.readBytes(), env.files.getDownloadedSongFile("custom_track_7")!!.readBytes())
        assertEquals(song, GetSongByIdUseCase(env.musicRepo)(GetSongByIdUseCase.Params("custom_track_7")).first())

        // A source file that does not exist gives null instead of a song.
        assertNull(vm().getCustomSongEntity("custom_track_8", Uri.fromFile(File(src.parent, "gone.wav"))).first())
    }
}
