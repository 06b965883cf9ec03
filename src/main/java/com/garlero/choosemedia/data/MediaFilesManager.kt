/*
 * Local cache of media the chooser fetched or copied: web images and videos, external gallery
 * items and GIFs. Files live in the app's cache dir under media/, named from the source.
 */
package com.garlero.choosemedia.data

import android.content.Context
import java.io.File
import java.security.MessageDigest
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MediaFilesManager @Inject constructor(@ApplicationContext private val context: Context) {

    private val dir: File get() = File(context.cacheDir, "media").apply { mkdirs() }

    /** The cache file for [source] (a url or uri string); the same source gives the same file. */
    fun fileFor(source: String, extension: String): File {
        val digest = MessageDigest.getInstance("SHA-1").digest(source.toByteArray())
        return File(dir, digest.joinToString("") { "%02x".format(it) } + "." + extension)
    }

    /** The file for [source] when it was cached already. */
    fun cached(source: String, extension: String): File? = fileFor(source, extension).takeIf { it.length() > 0 }
}
