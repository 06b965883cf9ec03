/*
 * Registers an in-memory SQLite content provider under MediaStore's authority, so that inserts and
 * queries made through the app's content resolver land in a single table. Call install first, and
 * only then insert rows. The companion's ContentValues helper builds a row. insert fills in the
 * media type from the URI it was given. query hands projection, selection and sort straight to
 * SQLite. openFile turns a row id back into the file path stored in that row.
 */
package com.garlero.choosemedia

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import org.robolectric.Robolectric

/** MediaStore's "media" provider for tests: one files table that insert and query reach through the platform URIs; a row's _data file is its content. */
class FakeMediaStore : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // A null path gives an in-memory database, so each provider instance starts with an empty
        // table.
        db = SQLiteDatabase.create(null)
        // The column names are the MediaStore column names, so projections, selections and sorts
        // written with MediaStore constants resolve against this table.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, media_type INTEGER, mime_type TEXT, bucket_display_name TEXT, duration INTEGER, date_added INTEGER, _data TEXT)")
        return true
    }

    /**
     * The URI is not read, so image and video URIs both see the whole table and only the selection
     * separates the rows.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        db.query("files", projection, selection, args, null, null, sort)

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Works on a copy, so putting media_type here leaves the caller's values untouched.
        val v = ContentValues(values)
        // An explicit media_type wins; otherwise the path decides: a path with a "video" segment
        // such as the video EXTERNAL_CONTENT_URI gives MEDIA_TYPE_VIDEO, and any other path gives
        // MEDIA_TYPE_IMAGE.
        if (!v.containsKey("media_type")) v.put("media_type",
            if (uri.pathSegments.contains("video")) MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO else MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
        // Returns the insert URI with the new row id appended; openFile later reads that id back
        // as the last path segment.
        return ContentUris.withAppendedId(uri, db.insert("files", null, v))
    }

    /**
     * The requested mode is ignored and the file is always opened read-only.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        db.rawQuery("SELECT _data FROM files WHERE _id = ?", arrayOf(uri.lastPathSegment)).use {
            it.moveToFirst()
            ParcelFileDescriptor.open(File(it.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY)
        }

    /**
     * No MIME type is reported, and delete and update change no rows and report zero.
     */
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        fun install() = Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)

        /**
         * Builds one row; images take the default duration of 0, and media_type and _data are left
         * out for insert to handle.
         */
        fun ContentValues(bucket: String, mime: String, dateAdded: Long, duration: Long = 0) = android.content.ContentValues().apply {
            put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, bucket)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
            put(MediaStore.MediaColumns.DATE_ADDED, dateAdded)
            put(MediaStore.MediaColumns.DURATION, duration)
        }
    }
}
