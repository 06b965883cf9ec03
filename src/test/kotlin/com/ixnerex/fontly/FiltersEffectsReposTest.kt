/*
 * Runs the filters and effects repositories against a local content server and in-memory Room
 * databases. It checks that entries show up only once their files are on disk, and that files are
 * fetched at most once. The server counts hits per path and can be told to fail paths; the tests
 * use this to count downloads and to block them. Each test builds its own database and repository
 * over the shared FilesManager, and closes its database at the end.
 */
package com.ixnerex.fontly

import android.content.Context
import android.graphics.BitmapFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.engine.filters.LutFilterData
import com.ixnerex.fontly.data.FilesManager
import com.ixnerex.fontly.data.FiltersProviderImpl
import com.ixnerex.fontly.data.db.effect.EffectsDB
import com.ixnerex.fontly.data.db.filters.FiltersDB
import com.ixnerex.fontly.data.di.ApiModule
import com.ixnerex.fontly.data.repo.EffectFileType
import com.ixnerex.fontly.data.repo.EffectsRepo
import com.ixnerex.fontly.data.repo.FiltersRepo
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.content.ContentServer

@RunWith(RobolectricTestRunner::class)
class FiltersEffectsReposTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Started per test instance, with the URL property set before the API module hands out its
     * clients; tearDown stops the server and clears the property.
     */
    private val server = ContentServer().start()
    private val api = ApiModule().also { System.setProperty("sidly.content.url", server.baseUrl) }
    private val files = FilesManager(context, api.getOkHttp())

    @After
    fun tearDown() { server.stop(); System.clearProperty("sidly.content.url") }

    @Test
    fun filtersAreListedOnceTheirLutIsDownloaded() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(context, FiltersDB::class.java).build()
        val repo = FiltersRepo(context, db.filtersDao(), api.getFiltersApi(), files)
        // Waits up to 30 s for all five filters, then checks that each LUT decodes from its local
        // path at a width of 512.
        val filters = withTimeout(30_000) { repo.getAllFilters().first { it.size == 5 } }
        filters.forEach { filter ->
            val lut = BitmapFactory.decodeFile(filter.localPath)
            assertEquals(512, lut.width)
        }
        assertEquals(listOf("Ice", "Night", "Mint"), repo.getFiltersForCategory(2).first().map { it.title })
        assertEquals(listOf("Warm", "Cool"), repo.getAllCategories().first().map { it.title })
        // a filter already on disk is served without fetching its file again
        assertEquals("Amber", repo.getFilterById(12).getOrThrow().title)
        // The hit count for filter 12's file stays at 1 after getFilterById, so the stored file
        // was used.
        assertEquals(1, server.hits["/files/filters/12.png"]!!.get())
        // An unknown id yields a failed Result instead of throwing.
        assertTrue(repo.getFilterById(99).isFailure)
        db.close()
    }

    @Test
    fun savedFilterIdGivesTheEngineItsLut() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(context, FiltersDB::class.java).build()
        val repo = FiltersRepo(context, db.filtersDao(), api.getFiltersApi(), files)
        val listed = withTimeout(30_000) { FiltersVM(context, repo).allFilters.first { it.size == 5 } }
        assertEquals("Night", (listed.first { it.id == "22" } as LutFilterData.RemoteLutFilterData).title)
        val got = CompletableDeferred<LutFilterData>()
        // The provider answers through a callback, and a CompletableDeferred turns that into an
        // await under a timeout.
        FiltersProviderImpl(repo).getFilterById("22") { got.complete(it) }
        assertEquals(512, withTimeout(10_000) { got.await() }.getFilterBitmap(context)!!.height)
        val none = CompletableDeferred<LutFilterData>()
        FiltersProviderImpl(repo).getFilterById("404") { none.complete(it) }
        // An unknown id still calls back, with the no-filter value.
        assertTrue(withTimeout(10_000) { none.await() }.isNoFilter())
        db.close()
    }

    @Test
    fun filtersStayOutWhileTheirFileFails() = runBlocking {
        // Three of the five filter files fail on the server, which should leave filters 11 and 12.
        server.failing += "/files/filters/21.png"
        server.failing += "/files/filters/22.png"
        server.failing += "/files/filters/23.png"
        val db = Room.inMemoryDatabaseBuilder(context, FiltersDB::class.java).build()
        val repo = FiltersRepo(context, db.filtersDao(), api.getFiltersApi(), files)
        withTimeout(30_000) {
            repo.getAllFilters().first { it.size == 2 }
            // Polls until the last failing file has been requested, so every download has been
            // tried.
            while (server.hits["/files/filters/23.png"] == null) Thread.sleep(50)
        }
        // A short pause lets the failed results settle before the final checks.
        Thread.sleep(300)
        assertEquals(setOf(11, 12), repo.getAllFilters().first().map { it.id }.toSet())
        // Filter 23 keeps its database row, but with no cached file.
        assertEquals(null, db.filtersDao().getFilterById(23)!!.cachedFilter)
        db.close()
    }

    @Test
    fun effectImagesAreFetchedOncePerShape() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(context, EffectsDB::class.java).build()
        val repo = EffectsRepo(context, db.effectsDao(), api.getEffectsApi(), files)
        val effects = withTimeout(30_000) { repo.getAllEffects().first { it.size == 3 } }
        assertEquals(listOf("Glow", "Leak"), repo.getFiltersForCategory(1).first().map { it.title })
        // Only the story file is fetched. A second request returns the same file without a new
        // hit, and the square file is never requested.
        val story = repo.getEffectFile(effects.first { it.title == "Grain" }.id, EffectFileType.STORY)
        assertNotNull(story)
        assertEquals(90, BitmapFactory.decodeFile(story!!.path).width)
        assertEquals(story, repo.getEffectFile(201, EffectFileType.STORY))
        assertEquals(1, server.hits["/files/effects/201_story.png"]!!.get())
        assertEquals(null, server.hits["/files/effects/201_square.png"])
        // An unknown effect id gives null.
        assertEquals(null, repo.getEffectFile(999, EffectFileType.SQUARE))
        db.close()
    }
}
