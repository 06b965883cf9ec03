/*
 * Runs SaveToGalleryActivity against FakeMediaStore, which is registered under
 * MediaStore.AUTHORITY so the activity's media store calls reach it. In the success case the video
 * is inserted under Movies/Sidly/ as video/mp4, its bytes are copied into the row's file, and the
 * row is published with IS_PENDING 0. The activity then shows a toast and finishes. When the file
 * cannot be read, the error toast shows and the row stays at IS_PENDING 1. The fake's row ids are
 * 1-based positions in its rows and files lists.
 */
package com.garlero.sidly.shell

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import com.garlero.sidly.SaveToGalleryActivity
import com.garlero.sidly.ui.Utils
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SaveToGalleryTest {
    /** The device's media store: keeps each inserted row's values and file. */
    class FakeMediaStore : ContentProvider() {
        /**
         * rows and files run in parallel: the row with id n sits at index n - 1 in both.
         */
        val rows = mutableListOf<ContentValues>()
        val files = mutableListOf<File>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            // The values are copied, so later changes to the caller's object don't alter the
            // recorded row. Each row gets a fresh empty temp file to write into.
            rows += ContentValues(values); files += File.createTempFile("media", ".mp4")
            // The new id is the row count after adding, so the first insert returns ".../1".
            return Uri.withAppendedPath(uri, rows.size.toString())
        }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(files[uri.lastPathSegment!!.toInt() - 1], ParcelFileDescriptor.parseMode(mode))
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?): Int {
            // Merges the values into the existing row, which is how the later IS_PENDING change
            // shows up in rows.
            rows[uri.lastPathSegment!!.toInt() - 1].putAll(values); return 1
        }
        /**
         * No queries or deletes are kept: query gives null, and delete reports 0 rows.
         */
        override fun query(u: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun getType(uri: Uri): String? = null
    }

    @Test
    fun theRenderedVideoIsCopiedIntoTheMoviesCollectionAndPublished() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // Building the provider with this authority registers it, so resolver calls to
        // MediaStore.AUTHORITY land in this instance.
        val store = Robolectric.buildContentProvider(FakeMediaStore::class.java)
            .create(ProviderInfo().apply { authority = MediaStore.AUTHORITY }).get()
        // 20,000 bytes of a repeating 0 to 255 pattern, so the byte-for-byte check below would
        // catch a truncated or reordered copy.
        val video = File(context.filesDir, "result.mp4").apply { writeBytes(ByteArray(20_000) { it.toByte() }) }

        // setup() takes the activity through its start, so the save runs before the assertions.
        val activity = Robolectric.buildActivity(SaveToGalleryActivity::class.java,
            Utils.getSaveToGallerySimpleIntent(context, video.path)).setup().get()

        assertEquals("Saved to gallery", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        val row = store.rows.single()
        assertEquals("Movies/Sidly/", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        assertEquals("video/mp4", row.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        // 0 means the row was published once the copy finished.
        assertEquals(0, row.getAsInteger(MediaStore.Video.Media.IS_PENDING))
        assertArrayEquals(video.readBytes(), store.files.single().readBytes())
    }

    @Test
    fun aVideoThatCannotBeReadShowsTheErrorAndIsNotPublished() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val store = Robolectric.buildContentProvider(FakeMediaStore::class.java)
            .create(ProviderInfo().apply { authority = MediaStore.AUTHORITY }).get()

        Robolectric.buildActivity(SaveToGalleryActivity::class.java,
            Utils.getSaveToGallerySimpleIntent(context, File(context.filesDir, "gone.mp4").path)).setup()

        assertEquals("Could not save the video", ShadowToast.getTextOfLatestToast())
        // The row was inserted before the read failed and was left pending with IS_PENDING 1.
        assertEquals(1, store.rows.single().getAsInteger(MediaStore.Video.Media.IS_PENDING))
    }
}
