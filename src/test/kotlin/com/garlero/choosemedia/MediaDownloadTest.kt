/*
 * Starts a local Pexels stub server and downloads one image URL through MediaDownloadVm twice. It
 * checks that the file lands in cacheDir/media and starts with the PNG signature. It also checks
 * that the second call returns the same URI without the server counting a second download.
 */
package com.garlero.choosemedia

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garlero.choosemedia.data.MediaFilesManager
import com.garlero.choosemedia.ui.MediaDownloadVm
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.pexels.PexelsServer

@RunWith(RobolectricTestRunner::class)
class MediaDownloadTest {
    @Test fun webImageIsCachedOnceAndServedFromTheCacheAfter() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The server is started before the view model is built, so its baseUrl is known; the
        // finally block stops it even when an assertion fails.
        val server = PexelsServer().apply { start() }
        try {
            val vm = MediaDownloadVm(context, MediaFilesManager(context), OkHttpClient())
            val url = "${server.baseUrl}files/photo/1001/original.png"
            // first() takes the first URI the download flow emits.
            val uri = vm.downloadImage(url).first()
            val file = File(uri.path!!)
            assertEquals(file.parentFile, File(context.cacheDir, "media"))
            // 0x89 followed by 'P' are the opening bytes of the PNG signature.
            assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte()), file.readBytes().copyOf(2))
            assertEquals(uri, vm.downloadImage(url).first())
            // A count of one shows that the second call was answered from the cache.
            assertEquals(1, server.downloads)
        } finally {
            server.stop()
        }
    }
}
