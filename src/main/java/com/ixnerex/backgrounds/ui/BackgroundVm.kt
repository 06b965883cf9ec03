/*
 * ViewModel for the backgrounds screen: it passes through the repository's groups and the stored
 * scroll and selection values. It also downloads a chosen image into the app cache, so a caller
 * can work with a local file.
 */
package com.ixnerex.backgrounds.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixnerex.backgrounds.core.BackgroundContentRepo
import com.ixnerex.backgrounds.core.BackgroundGroup
import com.ixnerex.backgrounds.data.BackgroundScrollDataStore
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

@HiltViewModel
class BackgroundVm @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repo: BackgroundContentRepo,
    private val okHttpClient: OkHttpClient,
    private val scrollDataStore: BackgroundScrollDataStore
) : ViewModel() {

    /**
     * The same flow as the repository, so each new collector starts another refresh.
     */
    val backgrounds: Flow<List<BackgroundGroup>> = repo.backgrounds
    val lastSelectedBackground: Flow<String> = scrollDataStore.lastSelectedBackground
    val lastScroll: Flow<Int> = scrollDataStore.lastScroll

    suspend fun saveLastSelectedBackground(url: String) = scrollDataStore.saveLastSelectedBackground(url)

    suspend fun saveLastScroll(index: Int) = scrollDataStore.saveLastScroll(index)

    /** The background image [url] as a local file, fetched once into the cache. */
    suspend fun download(url: String): File = withContext(Dispatchers.IO) {
        // The cache name comes from the url's hashCode read as unsigned: a hashCode of -1 becomes
        // 4294967295.jpg, so names never carry a minus sign.
        val file = File(File(context.cacheDir, "backgrounds").apply { mkdirs() }, url.hashCode().toUInt().toString() + ".jpg")
        // A missing file has length 0 too, so both a missing and an empty file lead to a download,
        // while a file with content is reused.
        if (file.length() == 0L) {
            okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
                // The body is written to a .part file first and renamed afterwards, so a copy
                // broken off mid-stream never sits under the final name.
                val part = File(file.path + ".part")
                part.outputStream().use { response.body!!.byteStream().copyTo(it) }
                part.renameTo(file)
            }
        }
        file
    }
}
