/*
 * Runs the media chooser through the same route the app uses: a home screen asks
 * rememberMediaChooser for media, the chooser destination opens, and each pick comes back to the
 * callback, which appends it to results. Local servers answer the stock and background requests,
 * with their addresses passed in system properties. Every view model the chooser needs is built by
 * hand and handed to PickerTestActivity. Each test starts with fresh servers and an in-memory
 * database, and the last test uses ChooseMediaScreen alone with a preselection.
 */
package com.garlero.choosemedia

import android.Manifest
import android.app.Application
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import java.time.Duration
import android.provider.MediaStore
import androidx.activity.compose.setContent
import androidx.compose.material.Button
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.lifecycle.ViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.choosemedia.FakeMediaStore.Companion.ContentValues
import com.garlero.choosemedia.data.MediaFilesManager
import com.garlero.choosemedia.gallery.GalleryVM
import com.garlero.choosemedia.gallery.SelectGalleryMediaMode
import com.garlero.choosemedia.multi.MediaItemWrapper
import com.garlero.choosemedia.multi.MultiItemsWrapper
import com.garlero.choosemedia.ui.ChooseMediaScreen
import com.garlero.choosemedia.ui.ChooseMediaType
import com.garlero.choosemedia.ui.GalleryResourceType
import com.garlero.choosemedia.ui.MediaDownloadVm
import com.garlero.choosemedia.ui.MediaResource
import com.garlero.choosemedia.ui.SelectMediaVM
import com.garlero.choosemedia.ui.addSelectMediaResourceDestination
import com.garlero.choosemedia.ui.rememberMediaChooser
import com.garlero.choosemedia.ui.uriResource
import com.garlero.images.di.NetworkModule
import com.garlero.images.pexels.PexelsImagesVm
import com.garlero.images.pexels.PexelsVideoVm
import com.garlero.images.unsplash.UnsplashVm
import com.ixnerex.backgrounds.data.BackgroundScrollDataStore
import com.ixnerex.backgrounds.data.db.BackGroundsDB
import com.ixnerex.backgrounds.data.repo.BackgroundContentRepoImpl
import com.ixnerex.backgrounds.di.ApiModule
import com.ixnerex.backgrounds.ui.BackgroundVm
import com.ixnerex.commonandroid.compose.localNavController
import dagger.hilt.android.internal.lifecycle.TestViewModelComponent
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.backgrounds.BackgroundsServer
import stubs.server.pexels.PexelsServer
import stubs.server.unsplash.UnsplashServer

@RunWith(RobolectricTestRunner::class)
class ChooserRouteTest {
    /**
     * An empty rule: each test builds its own PickerTestActivity and sets its content.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Started when the test instance is created; JUnit makes one instance per test, so every test
     * gets its own servers, which tearDown stops.
     */
    private val pexels = PexelsServer().apply { start() }
    private val unsplash = UnsplashServer().apply { start() }
    private val backgrounds = BackgroundsServer().apply { start() }
    private val snackbar = SnackbarHostState()
    /**
     * Everything the chooser hands back during one test, in order.
     */
    private val results = mutableListOf<MediaResource>()

    @Before fun setUp() {
        // Set before any network module or view model below is built.
        System.setProperty("sidly.pexels.url", pexels.baseUrl)
        System.setProperty("sidly.unsplash.url", unsplash.baseUrl)
        System.setProperty("sidly.backgrounds.url", backgrounds.baseUrl)
        val network = NetworkModule()
        // In memory, so background data never carries over between tests.
        val db = Room.inMemoryDatabaseBuilder(context, BackGroundsDB::class.java).build()
        // A factory for each view model the chooser screens use, keyed by class and wired to the
        // local servers.
        val vms: Map<Class<out ViewModel>, () -> ViewModel> = mapOf(
            SelectMediaVM::class.java to { SelectMediaVM() },
            ChooseMediaVM::class.java to { ChooseMediaVM(ChooseMediaSettingsRepo(context)) },
            GalleryVM::class.java to { GalleryVM(context) },
            MediaDownloadVm::class.java to { MediaDownloadVm(context, MediaFilesManager(context), OkHttpClient()) },
            PexelsImagesVm::class.java to { PexelsImagesVm(context, network.providePexelsRepo(network.providePexelsApi())) },
            PexelsVideoVm::class.java to { PexelsVideoVm(context, network.providePexelsRepo(network.providePexelsApi())) },
            UnsplashVm::class.java to { UnsplashVm(context, network.provideUnsplashRepo(network.provideUnsplashApi())) },
            BackgroundVm::class.java to {
                // The backgrounds view model gets the repository over the in-memory database, its
                // own HTTP client and the scroll store.
                BackgroundVm(context, BackgroundContentRepoImpl(context, ApiModule().getBackgroundApi(), db.backgroundDao()),
                    OkHttpClient(), BackgroundScrollDataStore(context))
            },
        )
        // Must be set before any PickerTestActivity is built, as start and the last test do.
        PickerTestActivity.component = TestViewModelComponent(vms)
        // the chooser opens on the last tab used, which the store keeps across tests in this JVM
        runBlocking { ChooseMediaSettingsRepo(context).saveLastMediaType(ChooseMediaType.GALLERY) }
    }

    @After fun tearDown() {
        // Stopping the servers and clearing the properties keeps the next test from reaching this
        // test's addresses.
        pexels.stop(); unsplash.stop(); backgrounds.stop()
        listOf("pexels", "unsplash", "backgrounds").forEach { System.clearProperty("sidly.$it.url") }
    }

    /** The app side: a screen asking the chooser as the projects screen does, and the chooser's route. */
    private fun start(ask: (com.garlero.choosemedia.ui.ChooserMedia) -> Unit) {
        // Build and setup take the activity to the resumed state before its content is set.
        val activity = Robolectric.buildActivity(PickerTestActivity::class.java).setup().get()
        activity.setContent {
            val nav = rememberNavController()
            CompositionLocalProvider(localNavController provides nav) {
                NavHost(nav, startDestination = "home") {
                    // home stays under the chooser in the back stack, so its pick button shows
                    // again once the chooser returns.
                    composable("home") {
                        val chooser = rememberMediaChooser()
                        Button(onClick = { ask(chooser) }) { Text("pick") }
                    }
                    // The chooser's destination, added the way the app adds it, with the shared
                    // snackbar host.
                    addSelectMediaResourceDestination(nav, snackbar)
                }
            }
        }
        // The click runs ask with the remembered chooser, which opens the chooser destination.
        compose.onNodeWithText("pick").performClick()
        compose.waitForIdle()
    }

    /**
     * Matches nodes with neither text nor a content description; thumbnails carry neither.
     */
    private val noText = SemanticsMatcher("has no text") {
        SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config
    }
    /**
     * Clickable nodes inside a list that can scroll to an index and have no text: the grid's
     * cells.
     */
    private val gridCells = hasClickAction() and hasAnyAncestor(hasScrollToIndexAction()) and noText

    /** The grid's cells as they stand now (a picked cell shows its number, so it is looked up once). */
    private fun cells(count: Int): List<androidx.compose.ui.test.SemanticsNodeInteraction> {
        // Waits up to 20 seconds for at least count cells, since thumbnails load asynchronously.
        compose.waitUntil(20_000) { compose.onAllNodes(gridCells).fetchSemanticsNodes().size >= count }
        // Each cell is matched by its semantics id, so the interaction stays on that cell after
        // picking gives it text and it no longer matches gridCells.
        return compose.onAllNodes(gridCells).fetchSemanticsNodes().map { node ->
            compose.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id })
        }
    }

    @Test fun galleryPickOfExactlyTwoImages() {
        // Installed before the inserts so the gallery reads these three images.
        FakeMediaStore.install()
        // Three images in one album; their returned uris are compared with the result at the end.
        val images = (1..3).map { context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues("Camera", "image/jpeg", it * 10L))!! }
        shadowOf(context as Application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        start {
            // Exactly two images must be picked, from the gallery, Pexels images or Unsplash tabs,
            // and they come back as one list.
            it.selectResource(
                false, maxCount = 2, fixedCount = true, allowedMediaMode = SelectGalleryMediaMode.IMAGE,
                specificTypeSelection = true,
                mediaVariants = listOf(ChooseMediaType.GALLERY, ChooseMediaType.PEXELS_IMAGE, ChooseMediaType.UNSPLASH)
            ) { r -> results += r }
        }
        val cells = cells(3)
        cells[0].performClick()
        compose.waitForIdle()
        // one of two: no Done yet (only the remove icon carries the description)
        assertEquals(1, compose.onAllNodesWithContentDescription("Localized description").fetchSemanticsNodes().size)
        cells[1].performClick()
        compose.waitForIdle()
        // A third pick goes over maxCount and is refused with the maximum-files message.
        cells[2].performClick()
        compose.waitForIdle()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("You added the maximum number of files").fetchSemanticsNodes().isNotEmpty() }
        // With two images picked, the Done button appears as the last node with that description.
        compose.onAllNodesWithContentDescription("Localized description").onLast().performClick()
        compose.waitUntil(5_000) { results.isNotEmpty() }
        // The first two cells are the last two inserted images, so the expected list is the
        // inserts reversed, first two only.
        val newestFirst = images.reversed().take(2).map { MediaResource.GalleryResource(it, GalleryResourceType.IMAGE) }
        assertEquals(listOf(MediaResource.ListResource(newestFirst)), results)
        // The chooser has closed and home is back.
        compose.onNodeWithText("pick").assertExists()
    }

    /**
     * A web pick through the route: a collections image is downloaded into the cache before it is
     * handed back (the first collection's first image, a 90x160 pastel pink).
     */
    @Test fun collectionsPickIsCachedThenReturned() {
        // the chooser opens on the stored last tab (a tap on the tab could race its restore)
        runBlocking { ChooseMediaSettingsRepo(context).saveLastMediaType(ChooseMediaType.COLLECTIONS) }
        // A single pick without crop; the image is downloaded before onSelected runs.
        start { it.selectResource(mediaMode = SelectGalleryMediaMode.IMAGE, crop = false, multiSelect = false, onSelected = { r -> results += r }) }
        cells(1).first().performClick()
        // The download makes this slower, hence the 10 second wait.
        compose.waitUntil(10_000) { results.isNotEmpty() }
        val file = File(results.single().uriResource()!!.path!!)
        // Downloaded files land in the media folder of the cache.
        assertEquals(File(context.cacheDir, "media"), file.parentFile)
        val bitmap = BitmapFactory.decodeFile(file.path)
        // Size and first pixel are compared with the first image of the local server's first
        // collection.
        assertEquals(listOf(90, 160, 0xffffd1dc.toInt()), listOf(bitmap.width, bitmap.height, bitmap.getPixel(0, 0)))
        compose.onNodeWithText("pick").assertExists()
    }

    /** Without downloadWebImages a picked stock image is handed back as it is: only the stock video is cached. */
    @Test fun stockImageIsPassedOnWhenWebImagesAreNotDownloaded() {
        // Both files are served by the local Pexels server.
        val video = MediaResource.WebResource("${pexels.baseUrl}files/video/5000/sd.mp4", isVideo = true)
        val image = MediaResource.WebResource("${pexels.baseUrl}files/photo/1000/large2x.png")
        // A preselection of the video followed by the image.
        val picked = MultiItemsWrapper(false, 2, true, 2, listOf(MediaItemWrapper("video", video), MediaItemWrapper("image", image)))
        val activity = Robolectric.buildActivity(PickerTestActivity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(localNavController provides rememberNavController()) {
                // ChooseMediaScreen on its own, with no route: it receives the preselection and a
                // download flag that is already on, and is expected to hand both items back.
                ChooseMediaScreen(
                    modes = listOf(SelectGalleryMediaMode.IMAGE, SelectGalleryMediaMode.VIDEO),
                    onResourceSelected = { results += it }, itemsCount = 2, selectedPhotos = picked,
                    snackbarHostState = snackbar, isDownloadInProgressState = remember { mutableStateOf(true) }
                )
            }
        }
        // Results arrive only after the video download.
        compose.waitUntil(10_000) { results.isNotEmpty() }
        // The video is downloaded and handed back as a cached uri.
        assertTrue(results[0] is MediaResource.CachedVideoUri)
        // The image comes back unchanged, equal to the resource passed in.
        assertEquals(image, results[1])
    }
}
