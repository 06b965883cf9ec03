/*
 * Checks TrackListVM's pagers against the stub server through MusicTestEnv: the own library or the
 * Apple chart for a genre, and the search pager following the query text. Shown collects a pager
 * into a PagingDataPresenter and polls its snapshot, because no UI drives the loads.
 */
package com.garlero.music

import androidx.compose.ui.text.input.TextFieldValue
import androidx.paging.Pager
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.domain.usecase.GetSongsUseCase
import com.garlero.music.domain.usecase.apple.FindAppleSongsUseCase
import com.garlero.music.domain.usecase.apple.GetAppleSongsForGenreUseCase
import com.garlero.music.ui.TrackListVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackListTest {
    private val env = MusicTestEnv()
    private val vm = TrackListVM(
        GetSongsUseCase(env.musicRepo),
        GetAppleSongsForGenreUseCase(env.appleRepo),
        FindAppleSongsUseCase(env.appleRepo),
    )

    @After
    fun tearDown() = env.close()

    /** Shows what a list on screen would hold once the pager's loads settle on `until`. */
    private class Shown(pager: Pager<Int, SongEntity>, scope: kotlinx.coroutines.CoroutineScope) {
        // Events are ignored and run unconfined; the tests read only snapshot().
        val presenter = object : PagingDataPresenter<SongEntity>(Dispatchers.Unconfined) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<SongEntity>) {}
        }
        // Collects on IO inside the test's runBlocking scope. collectLatest drops an older
        // PagingData when the pager emits a new one, as it does after a query change. The job must
        // be cancelled, or runBlocking won't return.
        val job = scope.launch(Dispatchers.IO) { pager.flow.collectLatest { presenter.collectFrom(it) } }

        // Polls every 20 ms for up to 10 s of wall time and returns the first snapshot the
        // predicate accepts; on time out it fails with the last items.
        fun until(what: (List<SongEntity>) -> Boolean): List<SongEntity> {
            val end = System.currentTimeMillis() + 10_000
            while (true) {
                val items = presenter.snapshot().items
                if (what(items)) return items
                check(System.currentTimeMillis() < end) { "timed out at $items" }
                Thread.sleep(20)
            }
        }
    }

    @Test
    fun freeModeListsTheAppleChartElseTheOwnLibrary() = runBlocking {
        // With the flag false, the own library's genre "jazz" is listed; with it true, the genre
        // key "11" goes to the Apple chart.
        val own = Shown(vm.getMusic("jazz", false), this)
        assertEquals("jazz-1", own.until { it.isNotEmpty() }.first().id)
        val apple = Shown(vm.getMusic("11", true), this)
        val chart = apple.until { it.isNotEmpty() }
        assertEquals("Jazz Song 1", chart.first().title)
        // Apple entries carry preview URLs under the server's /apple/previews/ path.
        assertTrue(chart.first().url!!.contains("/apple/previews/"))
        own.job.cancel()
        apple.job.cancel()
    }

    @Test
    fun searchFollowsTheQuery() = runBlocking {
        // The query is set before the search pager is taken.
        vm.setNewSearchText(TextFieldValue("sundial"))
        val shown = Shown(vm.getMusicSearchPager(), this)
        val first = shown.until { it.isNotEmpty() }
        assertTrue(first.all { it.artist == "Sundial" })
        assertEquals(19, first.size)

        vm.setNewSearchText(TextFieldValue("rock song 2"))
        // The same pager follows the new text. Waiting until the first item is no longer Sundial's
        // skips snapshots that still hold the old results.
        val next = shown.until { it.firstOrNull()?.artist != "Sundial" }
        // "rock song 2" matches Rock Song 2 and 20 to 23 regardless of case.
        assertEquals((listOf(2) + (20..23)).map { "Rock Song $it" }, next.map { it.title })
        shown.job.cancel()
    }
}
