/*
 * Checks the sticker repository against a local StickersServer and an in-memory Room database.
 * Categories from the server are stored and emitted, starring a category shows in its flow, a
 * category's stickers come back ordered by position, and a sticker file is downloaded once and
 * then read without the server. The server's base URL is set as a system property before ApiModule
 * builds the API, and it is cleared after each test.
 */
package com.garlero.staticsticker

import android.content.Context
import android.graphics.BitmapFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.staticsticker.data.db.StickersContentDB
import com.garlero.staticsticker.data.di.ApiModule

import com.garlero.staticsticker.data.repo.StickerContentRepoImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.stickers.StickersServer

@RunWith(RobolectricTestRunner::class)
class StickerContentRepoTest {
    /**
     * Started at construction, so it is running before setUp reads its baseUrl.
     */
    private val server = StickersServer().start()
    private lateinit var db: StickersContentDB
    private lateinit var repo: StickerContentRepoImpl

    @Before
    fun setUp() {
        System.setProperty("sidly.stickers.url", server.baseUrl)
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        db = Room.inMemoryDatabaseBuilder(ctx, StickersContentDB::class.java).build()
        repo = StickerContentRepoImpl(ctx, ApiModule().getStickersApi(), db.stickerDao())
    }

    @After
    fun tearDown() {
        db.close()
        server.stop()
        System.clearProperty("sidly.stickers.url")
    }

    @Test
    fun storesServerContentStarsAndDownloadsStickerFile() = runBlocking {
        val categories = repo.getStickerCategories().first { it.isNotEmpty() }
        assertEquals(server.categories.map { it.id }.toSet(), categories.map { it.id }.toSet())

        repo.setStarred(2, true)
        // first with a predicate waits for the emission that carries the change, since the flow
        // may still emit the old value first.
        assertTrue(repo.getStickerCategory(2).first { it?.isFavourite == true }!!.isFavourite)
        repo.setStarred(2, false)
        assertEquals(false, repo.getStickerCategory(2).first { it?.isFavourite == false }!!.isFavourite)

        val stickers = repo.getStickersForCategory(3).first { it.isNotEmpty() }
        // Expected order: the server's stickers of category 3, sorted by position.
        assertEquals(server.stickers.filter { it.categoryId == 3 }.sortedBy { it.position }.map { it.id }, stickers.map { it.id })

        val file = repo.getStickerFile(stickers.first().id)
        assertNotNull(file)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file!!.path, bounds)
        // Only the bounds are decoded; the downloaded file must read as an image 256 pixels wide.
        assertEquals(256, bounds.outWidth)
        // cached: the second call does not download again
        server.stop()
        // With the server stopped, a fetch could not succeed, so an equal file has to come from
        // local storage.
        assertEquals(file, repo.getStickerFile(stickers.first().id))
    }
}
