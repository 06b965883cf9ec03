/*
 * Pages the stub music catalog's charts and search through use cases built on MusicTestEnv's
 * repository, and each test closes that environment in finally. The load helper sends Refresh for
 * a null key and Append otherwise, 20 items each time, and casts the result to Page.
 */
package com.garlero.music

import androidx.paging.PagingSource
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.domain.usecase.apple.FindAppleSongsUseCase
import com.garlero.music.domain.usecase.apple.GetAppleGenresUseCase
import com.garlero.music.domain.usecase.apple.GetAppleSongsForGenreUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppleCatalogTest {

    private fun load(source: PagingSource<Int, SongEntity>, key: Int?) = runBlocking {
        source.load(
            if (key == null) PagingSource.LoadParams.Refresh(null, 20, false)
            else PagingSource.LoadParams.Append(key, 20, false)
        ) as PagingSource.LoadResult.Page
    }

    @Test
    fun chartsPageByOffsetAndSearchFiltersByTerm() = runBlocking {
        val env = MusicTestEnv()
        try {
            val genres = GetAppleGenresUseCase(env.appleRepo)().first()
            assertEquals("Pop", genres.first().title)
            val charts = GetAppleSongsForGenreUseCase(env.appleRepo)(GetAppleSongsForGenreUseCase.Params(genres.first().id))
            val first = load(charts, null)
            assertEquals(20, first.data.size)
            // Keys are item offsets, so a first page of 20 gives the key 20.
            assertEquals(20, first.nextKey)
            val song = first.data.first()
            assertTrue(song.url!!.endsWith(".wav"))
            assertTrue(song.artWork!!.endsWith("-100x100bb.png"))
            // The page at offset 20 holds the remaining 3 songs, 23 in all, and has no next key.
            assertEquals(3, load(charts, 20).data.size)
            assertNull(load(charts, 20).nextKey)

            val found = load(FindAppleSongsUseCase(env.appleRepo)(FindAppleSongsUseCase.Params("jazz song 1")), null)
            // As the expected list shows, the term matches without regard to case as part of a
            // title: "Jazz Song 1" and "Jazz Song 10" to "19" all contain it, eleven titles in
            // all.
            assertEquals((listOf(1) + (10..19)).map { "Jazz Song $it" }, found.data.map { it.title })
            assertNull(found.nextKey)
            assertTrue(load(FindAppleSongsUseCase(env.appleRepo)(FindAppleSongsUseCase.Params("zzz")), null).data.isEmpty())
        } finally {
            env.close()
        }
    }

    @Test
    fun withoutATokenTheCatalogGivesNothing() = runBlocking {
        val env = MusicTestEnv(token = "")
        try {
            assertTrue(GetAppleGenresUseCase(env.appleRepo)().first().isEmpty())
            // This calls load directly rather than through the helper, because the result here is
            // an Error and the helper's cast would reject it.
            val res = GetAppleSongsForGenreUseCase(env.appleRepo)(GetAppleSongsForGenreUseCase.Params("14"))
                .load(PagingSource.LoadParams.Refresh(null, 20, false))
            assertTrue(res is PagingSource.LoadResult.Error)
        } finally {
            env.close()
        }
    }
}
