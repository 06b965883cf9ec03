/*
 * Runs ContentRepoImpl against a local ContentServer stub and an in-memory Room ContentDB. It
 * checks three things: prefetching fills the fonts and colors tables, each font file is downloaded
 * once, and later prefetches make no further requests. This holds even for the prefetch of a new
 * repository over the same DB. Every repository comes from repo(), which points
 * RetrofitBuilder.contentUrl at the stub before the content API is created. The server and DB
 * belong to the test instance, and tearDown closes both.
 */
package com.garlero.sidly.data

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.sidly.data.api.RetrofitBuilder
import com.garlero.sidly.data.db.content.ContentDB
import com.garlero.sidly.data.db.content.model.CachedFont
import com.garlero.sidly.data.db.content.model.Font
import com.garlero.sidly.data.di.ApiModule
import com.ixnerex.fontly.data.FilesManager
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.content.ContentServer

@RunWith(RobolectricTestRunner::class)
class ContentRepoImplTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The server is started while the test instance is built, so it is already listening when
     * repo() reads its baseUrl.
     */
    private val server = ContentServer().start()
    private val db = Room.inMemoryDatabaseBuilder(context, ContentDB::class.java).build()
    private val okhttp = OkHttpClient()

    private fun repo(): ContentRepoImpl {
        // Set before getContentApi() is called on the next line, so the API built there uses the
        // stub's base URL.
        RetrofitBuilder.contentUrl = server.baseUrl
        return ContentRepoImpl(db.contentDao(), ApiModule().getContentApi(), context, FilesManager(context, okhttp), okhttp)
    }

    @After
    fun tearDown() {
        server.stop()
        db.close()
    }

    @Test
    fun prefetchFillsContentDbAndDownloadsFontsOnce() = runBlocking {
        repo().prefetchResourcesIfNeeded()
        // Polls the DB flow for up to 30 s until it holds three fonts, each with a CachedFont row.
        // The file downloads may end after prefetchResourcesIfNeeded returns, so the test waits on
        // the table rather than on the call.
        val fonts = withTimeout(30_000) {
            db.contentDao().getFontsAndFiles().first { list -> list.size == 3 && list.all { it.cachedFont != null } }
        }
        // the "Thank you" entry of the answer is no font
        assertEquals(listOf("Sans", "Serif", "Mono"), fonts.sortedBy { it.font.position }.map { it.font.title })
        val colors = db.contentDao().getColors().first()
        assertEquals(server.colors.size, colors.size)
        assertEquals("#1E88E5", colors.first { it.id == "c6" }.colorEnd)
        val machineSerif = File(server.fontPath("DejaVuSerif.ttf")!!)
        // f2 is the Serif entry. The file FilesManager stored for it must match the stub's source
        // file byte for byte.
        assertArrayEquals(machineSerif.readBytes(), FilesManager(context, okhttp).getFileForFontId("f2").readBytes())

        // a second prefetch, and the one of the next launch (a new repository over the same DB), fetch nothing
        repo().prefetchResourcesIfNeeded()
        val again = repo()
        again.prefetchResourcesIfNeeded()
        // Gives any background work started by the two later prefetches time to reach the server
        // before the hit counters are read. A count of 1 on each path means only the first
        // prefetch asked the server.
        Thread.sleep(500)
        assertEquals(1, server.hits["/v1/colors"]!!.get())
        assertEquals(1, server.hits["/v1/fonts"]!!.get())
        assertEquals(1, server.hits["/files/fonts/DejaVuSerif.ttf"]!!.get())
    }

    @Test
    fun getFontsGivesOnlyFontsWithFiles() = runBlocking {
        // Two fonts are stored, but only "a" gets a CachedFont row, so "b" has no file on this
        // device.
        db.contentDao().insertAllFonts(listOf(Font("a", "http://localhost:1/a.ttf", "A", 0), Font("b", "http://localhost:1/b.ttf", "B", 1)))
        db.contentDao().insertCachedFont(CachedFont("a"))
        // Makes the fonts endpoint answer with an error, so getFonts can only serve what is
        // already in the DB.
        server.failing += "/v1/fonts"
        val fonts = repo().getFonts().first()
        assertEquals(listOf("a"), fonts.map { it.id })
        // The single font returned is "a", and it is marked cached because its CachedFont row
        // exists.
        assertEquals(true, fonts.single().cached)
    }

    @Test
    fun aFontFileAnsweredWithAnErrorIsNotTakenAsDownloaded() = runBlocking {
        // The Serif file request now fails, while the other font files are still served normally.
        server.failing += "/files/fonts/DejaVuSerif.ttf"
        repo().prefetchResourcesIfNeeded()
        // the files download one after another in stored order, so Serif is done once Mono is
        val fonts = withTimeout(30_000) {
            db.contentDao().getFontsAndFiles().first { list -> list.any { it.font.id == "f3" && it.cachedFont != null } }
        }
        // f2 must still lack a CachedFont row, so an error reply is not recorded as a downloaded
        // file.
        assertNull(fonts.single { it.font.id == "f2" }.cachedFont)
    }
}
