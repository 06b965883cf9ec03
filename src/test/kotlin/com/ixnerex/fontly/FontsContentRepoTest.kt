/*
 * Runs the font repository under Robolectric against a local content server and an in-memory Room
 * database. It checks bundled fonts, a picked font that is downloaded once and then cached, a
 * failed download, and the import of a user's font file. Every collaborator is built in field
 * initialisers, so each test gets its own server, database and repository, and tearDown releases
 * them. Flows are awaited with first inside withTimeout, so an emission that never comes fails the
 * test instead of hanging it.
 */
package com.ixnerex.fontly

import android.content.Context
import android.net.Uri
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.sidly.R
import com.ixnerex.fontly.core.entity.CacheStatus
import com.ixnerex.fontly.core.repo.DefaultBundledFontsConfig
import com.ixnerex.fontly.data.BundledContentInitializer
import com.ixnerex.fontly.data.CustomFontSettingsRepo
import com.ixnerex.fontly.data.FilesManager
import com.ixnerex.fontly.data.db.ContentDB
import com.ixnerex.fontly.data.di.ApiModule
import com.ixnerex.fontly.data.repo.FontsContentRepoImpl
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.content.ContentServer

@RunWith(RobolectricTestRunner::class)
class FontsContentRepoTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = ContentServer().start()
    /**
     * The property is set inside also, after ApiModule() has returned, so the module's constructor
     * cannot see it. getOkHttp and getFontsApi are called only afterwards, on the lines below.
     */
    private val api = ApiModule().also { System.setProperty("sidly.content.url", server.baseUrl) }
    private val db = Room.inMemoryDatabaseBuilder(context, ContentDB::class.java).build()
    private val files = FilesManager(context, api.getOkHttp())
    private val repo = FontsContentRepoImpl(context, api.getFontsApi(), db.fontsDao(), files, CustomFontSettingsRepo(context), DefaultBundledFontsConfig())

    // the view models' scope runs on Main, which runBlocking would hold on the test thread
    private val main = Executors.newSingleThreadExecutor().asCoroutineDispatcher().also { Dispatchers.setMain(it) }

    @After
    fun tearDown() {
        // Main is reset before the executor behind it is closed, so later Main dispatches do not
        // target a closed dispatcher.
        Dispatchers.resetMain()
        main.close()
        server.stop()
        // Clears the stopped server's URL so it does not stay in the JVM-wide properties.
        System.clearProperty("sidly.content.url")
        db.close()
    }

    @Test
    fun bundledFontsAreReadyOffline() = runBlocking {
        BundledContentInitializer(repo).initialize()
        // The predicate inside first skips any emission that lacks Roboto. Roboto is then picked
        // out of the first list that has it.
        val roboto = withTimeout(30_000) { repo.getFonts().first { list -> list.any { it.title == "Roboto" } } }.first { it.title == "Roboto" }
        assertEquals(CacheStatus.AvailableOffline, roboto.offlineStatus)
        val shipped = context.resources.openRawResource(R.font.roboto_regular).use { it.readBytes() }
        // The cached copy must match the raw resource byte for byte.
        assertArrayEquals(shipped, repo.getFontFile(roboto.id)!!.readBytes())
    }

    @Test
    fun pickedFontIsDownloadedOnceAndFoundByPath() = runBlocking {
        val vm = FontsVM(context, repo)
        val colorFonts = withTimeout(30_000) { vm.colorFontsSortedByDefault.first { it.isNotEmpty() } }
        assertEquals(listOf("Colour Mono", "Colour Serif"), colorFonts.map { it.title })
        // This takes the first emission with no wait, so it relies on the calligraphy list already
        // being filled once the colour list is.
        assertEquals(listOf("Plain", "Bold", "Serif Italic"), vm.calligraphyFontsSortedByDefault.first().map { it.title })
        assertEquals(CacheStatus.None, colorFonts[0].offlineStatus)

        // Id 4 is expected to be the colour font served as DejaVuSansMono.ttf.
        val file = vm.getFontFile(4)!!
        assertArrayEquals(File(server.fontPath("DejaVuSansMono.ttf")!!).readBytes(), file.readBytes())
        assertEquals(file, vm.getFontFile(4))
        // A second getFontFile returns the same File while the server counted one request for that
        // path, so the second call is answered from the cache.
        assertEquals(1, server.hits["/files/fonts/DejaVuSansMono.ttf"]!!.get())
        val found = vm.findFontByPath(file.absolutePath)!!
        assertEquals(4, found.id)
        assertEquals(true, vm.observeFont(found.id).first()!!.entity.isColor)

        vm.changeStarredState(4, true)
        // Starring shows up in favouriteFonts asynchronously, hence the wait for a non-empty list.
        assertEquals(listOf(4), withTimeout(10_000) { vm.favouriteFonts.first { it.isNotEmpty() } }.map { it.id })
    }

    @Test
    fun failedDownloadLeavesFontOnline() = runBlocking {
        // The path is marked failing before any fetch, so the first download of id 2 already
        // fails.
        server.failing += "/files/fonts/DejaVuSans-Bold.ttf"
        // Waiting for all 5 fonts shows that the catalogue still loads while one font file fails.
        withTimeout(30_000) { repo.getFonts().first { it.size == 5 } }
        // A failed download gives null rather than throwing, and the font stays at
        // CacheStatus.None.
        assertEquals(null, repo.getFontFile(2))
        assertEquals(CacheStatus.None, repo.observeFont(2).first()!!.offlineStatus)
    }

    @Test
    fun customFontIsImported() = runBlocking {
        // A copy of a server font in the cache dir plays the role of the file the user picked.
        val picked = File(context.cacheDir, "mine.ttf").apply { writeBytes(File(server.fontPath("DejaVuSerif.ttf")!!).readBytes()) }
        val vm = FontsVM(context, repo)
        val font = vm.importCustomFont(Uri.fromFile(picked), "Mine")!!
        assertEquals(listOf("Mine"), withTimeout(10_000) { vm.customFonts.first { it.isNotEmpty() } }.map { it.title })
        assertEquals(CacheStatus.AvailableOffline, font.offlineStatus)
        assertArrayEquals(picked.readBytes(), vm.getFontFile(font.id)!!.readBytes())
        // Importing the same file again makes a new font with the next id, so imports are not
        // deduplicated by content.
        assertEquals(font.id + 1, vm.importCustomFont(Uri.fromFile(picked), "Mine 2")!!.id)
    }
}
