/*
 * Loads paged results for Pexels photos, Pexels videos and Unsplash photos from local stub
 * servers. Each test instance starts both servers. @Before points the URL system properties at
 * them before any test builds an API, and @After stops the servers and clears the properties. The
 * load helper runs one Refresh of 5 items at the given page.
 */
package com.garlero.images

import android.os.Looper
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import com.garlero.images.di.NetworkModule
import com.garlero.images.pexels.PexelsImagesVm
import com.garlero.images.pexels.PexelsVideoVm
import com.garlero.images.unsplash.UnsplashVm
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.pexels.PexelsServer
import stubs.server.unsplash.UnsplashServer

@RunWith(RobolectricTestRunner::class)
class WebImagesTest {
    private val pexels = PexelsServer().apply { start() }
    private val unsplash = UnsplashServer().apply { start() }
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val module = NetworkModule()

    @Before fun hosts() {
        System.setProperty("sidly.pexels.url", pexels.baseUrl)
        System.setProperty("sidly.unsplash.url", unsplash.baseUrl)
    }

    @After fun stop() {
        pexels.stop(); unsplash.stop()
        System.clearProperty("sidly.pexels.url"); System.clearProperty("sidly.unsplash.url")
    }

    private fun load(vm: ImagesVm, query: String, page: Int?) = runBlocking {
        // Because of the cast, an Error result makes the test fail with an exception rather than
        // an assertion.
        vm.pagingSource(query).load(PagingSource.LoadParams.Refresh(page, 5, false)) as PagingSource.LoadResult.Page
    }

    @Test fun pexelsSearchPagesThroughMatchesOnly() {
        val vm = PexelsImagesVm(context, module.providePexelsRepo(module.providePexelsApi()))
        val first = load(vm, "sea", null)
        assertEquals(5, first.data.size)
        // A null key loads the first page, whose next key is 2.
        assertEquals(2, first.nextKey)
        val last = load(vm, "sea", 3)
        assertEquals(2, last.data.size) // 12 sea photos: 5 + 5 + 2
        assertNull(last.nextKey)
        // Twelve distinct full URIs across the three pages show that no photo repeats between
        // pages.
        val ids = (first.data + load(vm, "sea", 2).data + last.data).map { (it as PhotoModel).fullUri.toString() }
        assertEquals(12, ids.toSet().size)
        assertTrue(load(vm, "nothing-like-this", null).data.isEmpty())
    }

    @Test fun pexelsVideosPickTheBestHdFile() {
        val vm = PexelsVideoVm(context, module.providePexelsRepo(module.providePexelsApi()))
        val video = load(vm, "cat", null).data.first() as VideoModel
        assertTrue(bestQualityVideo(video)!!.url.endsWith("/fullhd.mp4"))
        assertTrue(video.picturesUrls.single().endsWith("medium.png"))
    }

    @Test fun unsplashPickPingsDownloadLocation() {
        val vm = UnsplashVm(context, module.provideUnsplashRepo(module.provideUnsplashApi()))
        val photo = load(vm, "beach", null).data.first() as PhotoModel
        assertTrue(photo.path.toString().endsWith("small.png"))
        val job = vm.trackDownload(photo.downloadTrackUrl)
        // The loop keeps idling the main looper, with short sleeps, until the tracking job
        // completes.
        while (!job.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        // The server must have recorded exactly one ping for this photo, keyed by a segment of its
        // tracking URL.
        assertEquals(mapOf(photo.downloadTrackUrl.split('/')[4] to 1), unsplash.downloadPings.toMap())
    }
}
