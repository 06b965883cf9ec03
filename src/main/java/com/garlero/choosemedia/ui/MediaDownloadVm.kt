/*
 * Fetches web images and videos into the media cache and copies gallery items (external ones and
 * GIFs) into it, so the caller gets a local file uri.
 */
package com.garlero.choosemedia.ui

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.lifecycle.ViewModel
import com.garlero.choosemedia.data.MediaFilesManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import java.io.InputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

@HiltViewModel
class MediaDownloadVm @Inject constructor(
    @ApplicationContext private val context: Context,
    private val filesManager: MediaFilesManager,
    private val okHttpClient: OkHttpClient
) : ViewModel() {

    fun downloadImage(url: String): Flow<Uri> = download(url, "jpg")

    fun downloadVideo(url: String): Flow<Uri> = download(url, "mp4")

    /** Copies a content uri into the cache; a video gets an .mp4 name, anything else its mime extension. */
    suspend fun downloadMediaUri(uri: Uri, isVideo: Boolean): Uri = withContext(Dispatchers.IO) {
        val ext = if (isVideo) "mp4"
        else MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri)) ?: "jpg"
        val file = filesManager.cached(uri.toString(), ext) ?: filesManager.fileFor(uri.toString(), ext).also { file ->
            val input = context.contentResolver.openInputStream(uri) ?: throw IOException("Cannot open $uri")
            save(input, file)
        }
        Uri.fromFile(file)
    }

    /** Emits the file uri of [url]; a url fetched before is served from the cache. */
    private fun download(url: String, ext: String): Flow<Uri> = flow {
        val file = filesManager.cached(url, ext) ?: filesManager.fileFor(url, ext).also { file ->
            okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
                save(response.body!!.byteStream(), file)
            }
        }
        emit(Uri.fromFile(file))
    }.flowOn(Dispatchers.IO)

    private fun save(input: InputStream, file: File) {
        val part = File(file.path + ".part")
        input.use { i -> part.outputStream().use { i.copyTo(it) } }
        part.renameTo(file)
    }
}
