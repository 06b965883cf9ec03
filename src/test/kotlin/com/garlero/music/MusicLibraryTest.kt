/*
 * Checks the music use cases against the stub server through MusicTestEnv: genre titles, a genre's
 * songs paged, a song looked up by id, and what that lookup returns once a song is marked
 * downloaded. Each test builds its use cases on env.musicRepo, and tearDown closes the environment
 * after every test, stopping the server and the in-memory database.
 */
package com.garlero.music

import androidx.paging.PagingSource
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.domain.usecase.GetGenresUseCase
import com.garlero.music.domain.usecase.GetSongByIdUseCase
import com.garlero.music.domain.usecase.GetSongsUseCase
import com.garlero.music.domain.usecase.SetSongDownloadedUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MusicLibraryTest {
    private val env = MusicTestEnv()

    @After
    fun tearDown() = env.close()

    /**
     * Loads one page of 20 straight from the source, with no Pager: a null key asks for a refresh
     * and any other key for an append after it. The cast fails the test if the load returns
     * anything but a page.
     */
    private fun page(source: PagingSource<Int, SongEntity>, key: Int?) = runBlocking {
        val params: PagingSource.LoadParams<Int> = if (key == null) PagingSource.LoadParams.Refresh(null, 20, false)
        else PagingSource.LoadParams.Append(key, 20, false)
        source.load(params) as PagingSource.LoadResult.Page
    }

    @Test
    fun genresAndPagedSongsComeFromTheMusicApi() = runBlocking {
        val genres = GetGenresUseCase(env.musicRepo)().first()
        assertEquals(listOf("Pop", "Rock", "Jazz", "Ambient"), genres.map { it.title })

        // genres[1] is Rock, in the order asserted just above.
        val source = GetSongsUseCase(env.musicRepo)(GetSongsUseCase.Params(genres[1].id))
        val first = page(source, null)
        assertEquals(20, first.data.size)
        assertEquals("Rock Song 1", first.data[0].title)
        // Rock has 23 songs here. The refresh holds songs 1 to 20 with next key 2, and the append
        // with key 2 returns the last three with a null next key, which ends paging.
        assertEquals(2, first.nextKey)
        val last = page(source, first.nextKey)
        assertEquals(listOf("Rock Song 21", "Rock Song 22", "Rock Song 23"), last.data.map { it.title })
        assertNull(last.nextKey)
    }

    @Test
    fun songByIdCarriesItsFileUrlAndAStoredSongWins() = runBlocking {
        val byId = GetSongByIdUseCase(env.musicRepo)
        val song = byId(GetSongByIdUseCase.Params("jazz-4")).first()!!
        assertEquals("Jazz Song 4", song.title)
        assertTrue(song.url!!.endsWith("/music/files/jazz-4.wav"))
        assertEquals(false, song.downloaded)
        // An id the server doesn't know gives null rather than an error.
        assertNull(byId(GetSongByIdUseCase.Params("nope-1")).first())

        // After the song is marked downloaded, the lookup returns the stored copy, equal to the
        // API song except that downloaded is true.
        SetSongDownloadedUseCase(env.musicRepo)(song)
        assertEquals(song.copy(downloaded = true), byId(GetSongByIdUseCase.Params("jazz-4")).first())
        // a song kept on the device only (an imported one) is found without the API
        SetSongDownloadedUseCase(env.musicRepo)(SongEntity("custom_track_1", "Mine", "", null, "content://x"))
        assertEquals("Mine", byId(GetSongByIdUseCase.Params("custom_track_1")).first()!!.title)
    }
}
