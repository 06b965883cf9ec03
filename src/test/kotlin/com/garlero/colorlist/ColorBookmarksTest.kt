/*
 * Drives ColorPickerViewModel against an in-memory Room database, bookmarking two colours and then
 * removing one. It checks isBookmarked and the bookmark list, both read as flows.
 */
package com.garlero.colorlist

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.colorlist.db.ColorDatabase
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorBookmarksTest {
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), ColorDatabase::class.java).build()
    /**
     * Main is replaced by a single-thread executor, so the view model's main-dispatcher work runs
     * while runBlocking holds the test thread; tearDown resets Main and closes the executor.
     */
    private val main = Executors.newSingleThreadExecutor().asCoroutineDispatcher().also { Dispatchers.setMain(it) }

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        main.close()
        db.close()
    }

    @Test
    fun pickedColourIsBookmarkedAndUnbookmarked() = runBlocking {
        val vm = ColorPickerViewModel(db.bookmarkedColorDao())
        // Before setColor nothing is stored, and the assertion after setColor confirms this.
        vm.toggleBookmark(false) // no colour picked yet: nothing to bookmark
        vm.setColor(0xFF2196F3.toInt())
        assertEquals(false, vm.isBookmarked().first())
        // Called with false it adds the current colour; the later call with true removes it.
        vm.toggleBookmark(false)
        // Waits, for up to 10 s, until the flow reports the colour as bookmarked.
        withTimeout(10_000) { vm.isBookmarked().first { it } }
        // Leaves a short gap between the two additions; the list checked below expects the later
        // colour first.
        Thread.sleep(5)
        vm.setColor(0x80FF0000.toInt())
        vm.toggleBookmark(false)
        val bookmarks = withTimeout(10_000) { vm.getBookmarkedColors().first { it.size == 2 } }
        assertEquals(listOf(0x80FF0000.toInt(), 0xFF2196F3.toInt()), bookmarks.map { it.color })
        // An alpha byte of 0x80 is 128/255, about 0.502, which is within 0.01 of 0.5.
        assertEquals(0.5f, bookmarks[0].getComposeColor().alpha, 0.01f)

        vm.setColor(0xFF2196F3.toInt())
        vm.toggleBookmark(true)
        withTimeout(10_000) { vm.isBookmarked().first { !it } }
        // Only the semi-transparent red stays bookmarked.
        assertEquals(listOf(0x80FF0000.toInt()), vm.getBookmarkedColors().first().map { it.color })
    }
}
