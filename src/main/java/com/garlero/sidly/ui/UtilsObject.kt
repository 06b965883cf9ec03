/*
 * Helpers the result screen and the list decorators call: dp to pixels, the save-to-gallery
 * intent, the native share intent (through the app's FileProvider) and the share-target checks.
 */
package com.garlero.sidly.ui

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import androidx.core.content.FileProvider
import com.garlero.sidly.SaveToGalleryActivity
import java.io.File

object Utils {

    fun dpToPx(dp: Float, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    fun getSaveToGallerySimpleIntent(context: Context, path: String): Intent =
        Intent(context, SaveToGalleryActivity::class.java).putExtra(SaveToGalleryActivity.EXTRA_KEY_CONTENT, path)

    /** Null when the file is not one the FileProvider shares (provider_paths). */
    fun getNativeShareIntent(context: Context, file: File): Intent? {
        val uri = runCatching { FileProvider.getUriForFile(context, "${context.packageName}.provider", file) }
            .getOrNull() ?: return null
        val send = Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    fun isInstInstalled(context: Context): Boolean = context.isPackageInstalled("com.instagram.android")

    fun isTikTokInstalled(context: Context): Boolean =
        context.isPackageInstalled("com.zhiliaoapp.musically") || context.isPackageInstalled("com.ss.android.ugc.trill")
}
