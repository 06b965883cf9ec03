/*
 * Serves fonts, stickers, sticker categories and colors to callers as flows read from ContentDao,
 * with each row mapped to a core entity. Reading fonts or colors also starts a background refresh.
 * The refresh fetches the list from ContentApi and writes it into the database. For fonts, it then
 * downloads every file not yet marked cached on a three-thread pool, and records each success
 * through fontFileDownloaded. Two in-memory maps track, per resource type, whether a refresh
 * succeeded and whether a prefetch ran, so repeat calls skip the network.
 */
package com.garlero.sidly.data

import android.content.Context
import android.util.Log
import com.garlero.sidly.core.entity.ColorEntity
import com.garlero.sidly.core.entity.FontEntity
import com.garlero.sidly.core.entity.StickerCategoryEntity
import com.garlero.sidly.core.entity.StickerEntity
import com.garlero.sidly.core.repository.ContentRepo
import com.garlero.sidly.data.api.ContentApi
import com.garlero.sidly.data.convert.toColorEntity
import com.garlero.sidly.data.convert.toDaoColor
import com.garlero.sidly.data.convert.toDaoFont
import com.garlero.sidly.data.convert.toFontEntity
import com.garlero.sidly.data.convert.toStickerCategoryEntity
import com.garlero.sidly.data.convert.toStickerEntity
import com.garlero.sidly.data.db.content.ContentDao
import com.garlero.sidly.data.db.content.model.CachedFont
import com.garlero.sidly.data.db.content.model.CachedSticker
import com.ixnerex.commonandroid.utils.downloadFileSync
import com.ixnerex.fontly.data.FilesManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.newFixedThreadPoolContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import okhttp3.OkHttpClient

class ContentRepoImpl @Inject constructor(
    val contentDao: ContentDao,
    val contentApi: ContentApi,
    @ApplicationContext val context: Context,
    val filesManager: FilesManager,
    private val okhttp: OkHttpClient,
) : ContentRepo {
    /**
     * Dispatcher with three threads used only for file downloads; launching on it returns at once,
     * so callers never wait for files.
     */
    val downloadScope = CoroutineScope(newFixedThreadPoolContext(3, "files downloader"))
    /**
     * Set after prefetchResource finishes for a type, whether or not the network call inside it
     * succeeded.
     */
    private val preFetchedResources = HashMap<ResourceType, Boolean>()
    /**
     * Set only after a successful response, so a failed request leaves the type eligible for
     * another refresh on the next call.
     */
    private val updatedResources = HashMap<ResourceType, Boolean>()
    private val updateMutex = Mutex()
    private val prefetchMutex = Mutex()

    /**
     * Inserts a CachedFont row for the id; this is called only after the font file has been
     * written.
     */
    override suspend fun fontFileDownloaded(id: String) {
        contentDao.insertCachedFont(CachedFont(id))
    }

    suspend fun stickerFileDownloaded(id: String) {
        contentDao.insertCachedSticker(CachedSticker(id))
    }

    /**
     * The refresh is launched without being awaited, so the flow first emits what is already
     * stored and emits again once the database changes.
     */
    override suspend fun getFonts(): Flow<List<FontEntity>> {
        val flow = contentDao.getFontsAndFiles()
            .map { fonts -> fonts.map { it.toFontEntity() }.filter { it.cached } }
        GlobalScope.launch {
            updateFonts()
        }
        return flow
    }

    override suspend fun getStickers(): Flow<List<StickerEntity>> {
        return contentDao.getStickersAndFiles()
            .map { stickers -> stickers.map { it.toStickerEntity() }.filter { it.cached } }
    }

    override suspend fun getStickerCategories(): Flow<List<StickerCategoryEntity>> {
        return contentDao.getStickerCategories()
            .map { categories -> categories.map { it.toStickerCategoryEntity() } }
    }

    /**
     * Same pattern as getFonts, but the refresh runs on the IO dispatcher and colors are not
     * filtered.
     */
    override fun getColors(): Flow<List<ColorEntity>> {
        val flow = contentDao.getColors()
            .map { colors -> colors.map { it.toColorEntity() } }
        GlobalScope.launch(Dispatchers.IO) { updateColors() }
        return flow
    }

    private suspend fun updateStickers() {
        if (!shouldUpdateResource(ResourceType.STICKER_CATEGORY)) return
    }

    private suspend fun updateStickers(categoryId: String) {
    }

    private suspend fun updateColors() { updateMutex.withLock {
        if (!shouldUpdateResource(ResourceType.COLOR)) return
        val response = try { contentApi.getColors() } catch (e: IOException) { return }
        if (response.isSuccessful) {
            // The flag is set before the body is read, so a successful response with a null body
            // or no results still counts as updated and is not retried.
            resourceSuccessfullyUpdated(ResourceType.COLOR)
            val body = response.body()
            val results = body?.data?.results ?: return
            val colors = results.map { it.toDaoColor() }
            contentDao.insertAllColors(colors)
        }
    } }

    private suspend fun updateFonts() { updateMutex.withLock {
        if (!shouldUpdateResource(ResourceType.FONT)) return
        //update fonts list
        val response = try { contentApi.getFonts() } catch (e: IOException) { return }
        if (response.isSuccessful) {
            resourceSuccessfullyUpdated(ResourceType.FONT)
            val body = response.body()
            val results = body?.data?.results ?: return
            val fonts = results.map { it.toDaoFont(context = context) }
                .filter { it.title.equals("Thank you", ignoreCase = true).not() }
            contentDao.insertAllFonts(fonts)
            // Re-reads the whole table after inserting, so every stored font still lacking a file
            // is queued for download, not only those from this response.
            val newFonts =
                contentDao.getFontsAndFilesSync().map { it.toFontEntity() }.filter { !it.cached }
            //download new fonts
            downloadFontFiles(newFonts)
        }
    } }

    /**
     * The fonts are downloaded one after another inside a single launched coroutine.
     */
    private suspend fun downloadFontFiles(newFonts: List<FontEntity>) {
        downloadScope.launch {
            newFonts.forEach { font ->
                val targetFile = filesManager.getFileForFontId(font.id)
                // Вызываем НАШУ suspend-функцию
                val isSuccess = okhttp.downloadFileSync(targetFile, font.url)
                // A failed download is only logged; the font gets no CachedFont row and stays out
                // of the getFonts output.
                if (isSuccess) {
                    Log.d(TAG, "Success")
                    fontFileDownloaded(font.id)
                } else {
                    Log.d(TAG, "Error")
                }
            }
        }
    }

    /**
     * Mirrors downloadFontFiles, using the sticker's imageUrl and recording success through
     * stickerFileDownloaded.
     */
    private suspend fun downloadStickerFiles(newStickers: List<StickerEntity>) {
        downloadScope.launch {
            newStickers.forEach { sticker ->
                val targetFile = filesManager.getFileForStickerId(sticker.id)
                // Вызываем НАШУ suspend-функцию
                val isSuccess = okhttp.downloadFileSync(targetFile, sticker.imageUrl)
                if (isSuccess) {
                    Log.d(TAG, "Success")
                    stickerFileDownloaded(sticker.id)
                } else {
                    Log.d(TAG, "Error")
                }
            }
        }
    }

    /**
     * Only COLOR and FONT are checked here; each type is prefetched at most once per instance.
     */
    override fun prefetchResourcesIfNeeded() {
        GlobalScope.launch(Dispatchers.IO) { prefetchMutex.withLock {
            arrayOf(
                ResourceType.COLOR,
                ResourceType.FONT
            ).forEach { type -> // todo sticker categories prefetch
                if (isNeedToPreFetch(type))
                    prefetchResource(type)
            }
        } }
    }

    private suspend fun prefetchResource(resType: ResourceType) {
        when (resType) {
            ResourceType.COLOR -> updateColors()
            ResourceType.FONT -> updateFonts()
            ResourceType.STICKER_CATEGORY -> {}
        }
        // Reached even when the update returned early or failed, so a type is never prefetched
        // twice by this instance.
        resourcePrefetched(resType)
    }

    private fun resourcePrefetched(resType: ResourceType) {
        preFetchedResources[resType] = true
    }

    /**
     * For example, COLOR is true only while no color row is stored and no prefetch has run yet;
     * once any row exists, it returns false.
     */
    private suspend fun isNeedToPreFetch(resType: ResourceType): Boolean {
        if (preFetchedResources[resType] == true) return false
        return when (resType) {
            ResourceType.COLOR -> contentDao.getOneColor().isEmpty() == true
            ResourceType.FONT -> contentDao.getOneFont().isEmpty() == true
            ResourceType.STICKER_CATEGORY -> false // todo sticker categories prefetch
        }
    }

    private fun resourceSuccessfullyUpdated(resType: ResourceType) {
        updatedResources[resType] = true
    }

    /**
     * Returns true for any type that has no entry in the map, including one that has never been
     * tried.
     */
    private fun shouldUpdateResource(resType: ResourceType): Boolean {
        return updatedResources[resType] != true
    }

    companion object {
        const val TAG = "ContentRepoImpl"
    }
}
