/*
 * Copies a video file, whose path arrives as an intent extra, into the shared Movies collection
 * through MediaStore, then shows a toast and closes. onCreate runs save at once, and save reports
 * the result of saveMediaFile with a success or error toast before finishing. saveMediaFile
 * inserts a pending entry, streams the file into it and then clears IS_PENDING so the entry
 * becomes visible. If the copy fails, it deletes the entry and rethrows.
 */
package com.garlero.sidly

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.ixnerex.localize.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class SaveToGalleryActivity : AppCompatActivity() {
    companion object {
        /**
         * Intent extra key whose value is the file path to copy, read as a String.
         */
        const val EXTRA_KEY_CONTENT = "FILE_URI"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        save()
    }

    private fun save() {
        try {
            intent?.getStringExtra(EXTRA_KEY_CONTENT)?.let { filePath ->
                saveMediaFile(filePath)
            }
            Toast.makeText(SidlyApp.get(), getString(R.string.save_success), Toast.LENGTH_SHORT)
                .show()
        } catch (e: Exception) {
            Toast.makeText(
                SidlyApp.get(),
                getString(R.string.save_error_android),
                Toast.LENGTH_SHORT
            ).show()
        }
        // Runs on both the success and error paths, so the activity closes after a single attempt.
        finish()
    }

    @Throws(IOException::class)
    private fun saveMediaFile(filePath: String) {
        val file = File(filePath)
        val fileName = file.name

        val contentValues = ContentValues().apply {
            // The entry keeps the source file's name, and its MIME type is fixed to video/mp4
            // whatever the file contains.
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
            // Places the entry under Movies/<app name>/ on shared storage.
            put(MediaStore.MediaColumns.RELATIVE_PATH, "${Environment.DIRECTORY_MOVIES}/${getString(
                                                        com.ixnerex.commonandroid.R.string.app_name)}/")
            // While this is 1, other apps can't see the entry; it is reset to 0 after the copy.
            put(MediaStore.Video.Media.IS_PENDING, 1)
        }

        val collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)

        collection.let { baseUri ->
            val uri = contentResolver.insert(baseUri, contentValues)
            uri?.let { mediaUri ->
                contentResolver.openFileDescriptor(mediaUri, "w")?.use { parcelFileDescriptor ->
                    FileOutputStream(parcelFileDescriptor.fileDescriptor).use { fos ->
                        try {
                            // Copy errors are logged here, the pending entry is removed, and the
                            // error is rethrown so save shows its error toast.
                            file.inputStream().use { fis ->
                                val buffer = ByteArray(8192)
                                var bytesRead: Int
                                // The also call stores the read count before the comparison, so
                                // the loop stops when read returns -1 at end of file and writes
                                // only the filled part of the buffer.
                                while (fis.read(buffer).also { bytesRead = it } > 0) {
                                    fos.write(buffer, 0, bytesRead)
                                }
                                fis.close()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            contentResolver.delete(mediaUri, null, null)
                            throw e
                        }
                        fos.close()
                    }
                }

                // Reuses contentValues with IS_PENDING set to 0 to publish the finished entry; the
                // other columns are written again with the same values.
                contentValues.put(MediaStore.Video.Media.IS_PENDING, 0)
                contentResolver.update(mediaUri, contentValues, null, null)
            }
        }
    }

    /**
     * Returns the legacy _data column of the first row for uri, or null when there is no cursor or
     * no row; finally closes the cursor on every path.
     */
    private fun getDataColumn(context: Context, uri: Uri): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(
                uri, projection, null, null, null
            )
            if (cursor != null && cursor.moveToFirst()) {
                val column_index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(column_index)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    private fun requestWriteStoragePermission() {
        // Registers and launches the permission request in one step: when permission is granted it
        // retries save, and otherwise it shows a permission toast and closes.
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if(isGranted) {
                save()
            } else {
                Toast.makeText(
                    applicationContext,
                    getString(R.string.save_need_permission_android),
                    Toast.LENGTH_SHORT
                ).show()
                finish()
            }
        }.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
