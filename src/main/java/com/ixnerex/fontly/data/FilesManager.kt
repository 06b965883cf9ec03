package com.ixnerex.fontly.data

import android.content.Context
import android.net.Uri
import com.ixnerex.fontly.data.repo.EffectFileType
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Where downloaded content lives in the app's files dir: one folder per kind, one file per id.
 */
class FilesManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val okHttpClient: OkHttpClient,
) {
    private fun dir(name: String) = File(context.filesDir, name).apply { mkdirs() }

    fun getFileForFontId(id: String): File = File(dir("fonts"), "$id.ttf")

    fun getFileForStickerId(id: String): File = File(dir("stickers"), "$id.png")

    fun getFontFile(id: Int): File = File(dir("fontly_fonts"), "$id.ttf")


    fun getFilterFile(id: Int): File = File(dir("filters"), "$id.png")

    fun getEffectFile(id: Int, type: EffectFileType): File? =
        File(dir("effects"), "${id}_${type.name.lowercase()}.png").takeIf { it.exists() }

    suspend fun saveFontFile(id: Int, url: String): File? = save(getFontFile(id), url)

    suspend fun saveFilterPng(filterId: Int, fileUrl: String): File? = save(getFilterFile(filterId), fileUrl)

    suspend fun saveEffectPng(id: Int, url: String, type: EffectFileType): File? =
        save(File(dir("effects"), "${id}_${type.name.lowercase()}.png"), url)

    /** Copies a project's first (before) and second (after) photo from [uri] into the app's files. */
    suspend fun saveFirstPhoto(uri: Uri, projectId: String): File? = copy(uri, File(dir("photos"), "${projectId}_1_${System.currentTimeMillis()}.jpg"))
    suspend fun saveSecondPhoto(uri: Uri, projectId: String): File? = copy(uri, File(dir("photos"), "${projectId}_2_${System.currentTimeMillis()}.jpg"))

    private suspend fun copy(uri: Uri, target: File): File? = withContext(Dispatchers.IO) {
        runCatching {
            context.contentResolver.openInputStream(uri)!!.use { input -> target.outputStream().use { input.copyTo(it) } }
            target
        }.getOrNull()
    }

    suspend fun saveGiphyGif(id: String, url: String): File? = save(File(dir("giphy"), "$id.gif"), url)

    /**
     * Downloads into a temporary file and moves it in place, so a failed answer or a broken
     * download leaves no file.
     */
    private suspend fun save(target: File, url: String): File? = withContext(Dispatchers.IO) {
        val tmp = File(target.parentFile, target.name + ".part")
        val ok = runCatching {
            okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                response.isSuccessful && response.body!!.byteStream().use { input -> tmp.outputStream().use { input.copyTo(it) } } > 0
            }
        }.getOrDefault(false)
        if (ok && tmp.renameTo(target)) target else null.also { tmp.delete() }
    }
}
