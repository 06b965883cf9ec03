/*
 * Fills the fake media store with three images in two folders and one video, then checks what
 * GalleryVM.loadPhotos returns. It checks the order, the GIF type, the folder list, filtering by
 * folder, and the video fields.
 */
package com.garlero.choosemedia

import android.content.Context
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import com.garlero.choosemedia.FakeMediaStore.Companion.ContentValues
import com.garlero.choosemedia.gallery.ALL_FOLDERS
import com.garlero.choosemedia.gallery.GalleryVM
import com.garlero.choosemedia.gallery.PhotoModelType
import com.garlero.choosemedia.gallery.SelectGalleryMediaMode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    @Test fun listsMediaStoreImagesByFolderNewestFirst() = runBlocking {
        FakeMediaStore.install()
        val context = ApplicationProvider.getApplicationContext<Context>()
        val r = context.contentResolver
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // The date_added values 100, 300, 200 and 400 fix the expected order: newest first gives
        // new, gif, old for the images.
        val old = r.insert(images, ContentValues("Camera", "image/jpeg", 100))
        val new = r.insert(images, ContentValues("Camera", "image/jpeg", 300))
        val gif = r.insert(images, ContentValues("Downloads", "image/gif", 200))
        // The video is the newest row, yet it must not appear in image results, so the mode filter
        // is being tested as well.
        r.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues("Movies", "video/mp4", 400, 65_000))
        val vm = GalleryVM(context)

        // Asking for IMAGE and GIF together takes in the GIF from Downloads.
        val all = vm.loadPhotos(listOf(SelectGalleryMediaMode.IMAGE, SelectGalleryMediaMode.GIF), ALL_FOLDERS)
        assertEquals(listOf(new, gif, old).map { it.toString() }, all.map { it.fullUri })
        // The GIF sits at index 1 because its date, 200, falls between 300 and 100.
        assertEquals(PhotoModelType.GIF, all[1].type)
        // The list holds ALL_FOLDERS first and then the image buckets; the video's "Movies" bucket
        // is not listed after this image load.
        assertEquals(listOf(ALL_FOLDERS, "Camera", "Downloads"), vm.folders.value)

        // Restricting to "Camera" without the GIF mode leaves only the two jpegs, newest first.
        assertEquals(listOf(new, old).map { it.toString() }, vm.loadPhotos(listOf(SelectGalleryMediaMode.IMAGE), "Camera").map { it.fullUri })
        val video = vm.loadPhotos(listOf(SelectGalleryMediaMode.VIDEO), ALL_FOLDERS).single()
        assertEquals(65_000L, video.duration)
        assertEquals(true, video.isVideo)
    }
}
