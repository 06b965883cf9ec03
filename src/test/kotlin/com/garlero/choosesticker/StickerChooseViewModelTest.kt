/*
 * Points the Giphy SDK at a local stub server through the "sidly.giphy.url" system property. It
 * feeds StickerChooseViewModel's content into a real GiphyGridView and checks the grid after each
 * view-model change. The first load is trending stickers, then a text search, then a category
 * chip. Last, it checks that selecting a grid item yields a downloaded GIF file.
 */
package com.garlero.choosesticker

import com.garlero.idleUntil
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.giphy.sdk.ui.Giphy
import com.giphy.sdk.ui.views.GiphyGridView
import com.ixnerex.fontly.data.FilesManager
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.giphy.GiphyServer

@RunWith(RobolectricTestRunner::class)
class StickerChooseViewModelTest {
    /**
     * Each test instance starts its own server; tearDown stops it.
     */
    private val server = GiphyServer().start()
    private val ctx = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun tearDown() {
        server.stop()
        // Clearing the property keeps later tests from reaching the stopped server.
        System.clearProperty("sidly.giphy.url")
    }

    @Test
    fun searchAndCategoryFilterTheGridAndAPickGivesTheGifFile() {
        // The property is set before the SDK is configured and before the grid loads anything.
        System.setProperty("sidly.giphy.url", server.baseUrl)
        Giphy.configure(ctx, "test-key")
        val vm = StickerChooseViewModel(SavedStateHandle(), FilesManager(ctx, OkHttpClient()))
        // Routing the grid's callback to the view model lets a selection in the grid reach it.
        val grid = GiphyGridView(ctx).apply { callback = vm.callBack }

        // no text and no chip: trending stickers, all of them
        grid.content = vm.content.value
        idleUntil { grid.items.isNotEmpty() }
        // With no filter, the grid shows every stub item of type "sticker".
        assertEquals(server.items.count { it.type == "sticker" }, grid.items.size)

        vm.setNewSearchText("Cat ")
        // The grid gets the view model's new content after each change.
        grid.content = vm.content.value
        idleUntil { grid.items.map { it.title } == listOf("happy cat") }

        vm.selectChip("LOVE")
        // Choosing a chip clears the search text.
        assertEquals("", vm.textFieldValue)
        grid.content = vm.content.value
        idleUntil { grid.items.map { it.title } == listOf("love heart") }

        // Selecting the single remaining item starts the download of its GIF.
        vm.callBack.didSelectMedia(grid.items.single())
        idleUntil { vm.stickerSelectedEvents.value != null }
        val file = vm.stickerSelectedEvents.value!!
        assertTrue(file.absolutePath.endsWith(".gif"))
        // "GIF89a" is the GIF file header, so the saved file holds the GIF bytes.
        assertEquals("GIF89a", file.readBytes().copyOf(6).decodeToString())
    }
}
