/*
 * Tests StickerVM's sorting, search, starring and per-category tint, and the way SelectStickerVM
 * hands on a picked sticker, against a local StickersServer and an in-memory Room database.
 * await() collects a flow on an unconfined coroutine while the test thread idles the main looper.
 * assertTitles builds on it to wait for one exact title list. A second StickerVM on the same
 * repository and context shows which settings are kept across instances.
 */
package com.garlero.staticsticker

import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.engine.model.GradientColor
import com.garlero.engine.scene.ElementColorModel
import com.garlero.staticsticker.data.db.StickersContentDB
import com.garlero.staticsticker.data.di.ApiModule
import com.garlero.staticsticker.data.repo.StickerContentRepoImpl
import com.garlero.staticsticker.ui.SelectStickerVM
import com.ixnerex.commonandroid.ui.components.SortOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.stickers.StickersServer

@RunWith(RobolectricTestRunner::class)
class StickerVMTest {
    private val server = StickersServer().start()
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var db: StickersContentDB
    private lateinit var repo: StickerContentRepoImpl

    @Before
    fun setUp() {
        System.setProperty("sidly.stickers.url", server.baseUrl)
        db = Room.inMemoryDatabaseBuilder(ctx, StickersContentDB::class.java).build()
        repo = StickerContentRepoImpl(ctx, ApiModule().getStickersApi(), db.stickerDao())
    }

    @After
    fun tearDown() {
        db.close()
        server.stop()
        System.clearProperty("sidly.stickers.url")
    }

    // The view model's flows run on the main looper: wait by idling it, not by blocking it.
    private fun <T> await(flow: Flow<T>, check: (T) -> Boolean): T {
        // Null means the wait is still going; the loop below ends once first(check) has produced a
        // value.
        var result: Result<T>? = null
        // Unconfined starts collecting at once on this thread and resumes wherever the flow emits,
        // so idling the main looper below moves it forward.
        val job = CoroutineScope(Dispatchers.Unconfined).launch { result = Result.success(flow.first(check)) }
        val end = System.currentTimeMillis() + 10_000
        while (result == null) {
            // A ten-second budget; once it runs out, check throws IllegalStateException with
            // "timed out".
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep lets background threads progress between looper idles.
            Thread.sleep(10)
        }
        job.cancel()
        return result!!.getOrThrow()
    }

    // Waits for the expected list (changes reach the list asynchronously); on a time-out, shows the last one.
    private fun assertTitles(expected: List<String>, vm: StickerVM) {
        // runCatching absorbs a time-out so that the assertEquals below reports the actual list
        // instead of "timed out".
        runCatching { await(vm.stickerCategoriesUiData) { list -> list.map { it.title } == expected } }
        assertEquals(expected, vm.stickerCategoriesUiData.value.map { it.title })
    }

    @Test
    fun categoriesSortSearchStarAndTintPerCategory() {
        val vm = StickerVM(ctx, repo, OkHttpClient())
        assertEquals(SortOrder.POPULAR, vm.sortOrderType.value)
        // nothing used yet: by position
        assertTitles(listOf("Flowers", "Shapes", "Sale", "Travel", "Love", "Arrows"), vm)
        // Category 2 is used twice and 4 once, which puts two categories ahead of the rest in that
        // usage order (Love, then Sale, as expected below). The others keep their position order.
        vm.trackStickerCategoryUsed(2); vm.trackStickerCategoryUsed(2); vm.trackStickerCategoryUsed(4)
        assertTitles(listOf("Love", "Sale", "Flowers", "Shapes", "Travel", "Arrows"), vm)

        vm.setNewSortOrder(SortOrder.NEW)
        assertTitles(listOf("Sale", "Arrows", "Shapes", "Love", "Flowers", "Travel"), vm)
        // The expected result keeps the four titles that contain an s in either case, so the
        // leading space takes no part in matching, and the NEW order is kept.
        vm.search(" S")
        assertTitles(listOf("Sale", "Arrows", "Shapes", "Flowers"), vm)

        vm.changeStarredState(5, true)
        // Starring category 5 makes Shapes the only favourite.
        assertEquals(listOf("Shapes"), await(vm.favouriteStickerCategoriesUiData) { it.isNotEmpty() }.map { it.title })
        assertTrue(await(vm.getStickerCategoryById(5)) { it?.isFavourite == true }!!.isFavourite)

        val red = GradientColor(0xFFFF0000.toInt())
        // A category that was never tinted reports GradientColor.noColor.
        assertEquals(GradientColor.noColor, runBlocking { vm.getTintForCategory(3) })
        vm.setTintForCategory(3, red)
        assertEquals(red, runBlocking { vm.getTintForCategory(3) })
        assertEquals(GradientColor.noColor, runBlocking { vm.getTintForCategory(1) })

        // a new screen keeps the sort order, and the category card shows its tint
        val again = StickerVM(ctx, repo, OkHttpClient())
        assertEquals(SortOrder.NEW, again.sortOrderType.value)
        assertEquals(red, runBlocking { again.getTintForCategory(3) })
        // Once all six categories are listed, the card of category 3 carries the stored red as
        // centerImgTintColor.
        assertEquals(red, await(again.stickerCategoriesUiData) { it.size == 6 }.single { it.id == 3 }.centerImgTintColor)
    }

    @Test
    fun pickedStickerWithItsTintGoesToTheCallerWhoGetsItsFile() {
        val vm = StickerVM(ctx, repo, OkHttpClient())
        val stickers = await(vm.getStickersForCategory(2)) { it.isNotEmpty() }
        assertEquals(server.stickers.filter { it.categoryId == 2 }.sortedBy { it.position }.map { it.id }, stickers.map { it.id })

        val select = SelectStickerVM()
        var picked: Pair<Int, ElementColorModel?>? = null
        // The callback given to await receives the id and colour of the next delivery.
        select.await { id, color -> picked = id to color }
        val tint = ElementColorModel(0xFF00FF00.toInt(), null, 0.5f)
        select.deliver(stickers[1].id, tint)
        select.deliver(stickers[2].id, null)  // no caller waits any more
        // Only the first delivery reached the callback: picked still holds stickers[1] with its
        // tint.
        assertEquals(stickers[1].id to tint, picked)
        // The picked id resolves through the repository to a non-empty file.
        assertTrue(runBlocking { repo.getStickerFile(picked!!.first) }!!.length() > 0)
    }
}
