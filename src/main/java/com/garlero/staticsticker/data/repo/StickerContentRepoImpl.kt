/*
 * Serves sticker categories and stickers from Room while refreshing them from the API. Each
 * observed list first fetches from the network and upserts, then follows the database flow, so
 * fresh rows arrive as a new emission. Sticker images are downloaded once into the app's files
 * directory.
 */
package com.garlero.staticsticker.data.repo

import android.content.Context
import com.garlero.staticsticker.core.entity.StickerCategory
import com.garlero.staticsticker.core.repo.StickerContentRepo
import com.garlero.staticsticker.data.api.StickersApi
import com.garlero.staticsticker.data.db.StickerDao
import com.garlero.staticsticker.data.db.model.sticker.StarredStickerCategory
import com.garlero.staticsticker.data.db.model.sticker.StickerCategoryWithFavouriteMarker
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StickerContentRepoImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: StickersApi,
    private val dao: StickerDao,
) : StickerContentRepo {

    /**
     * The refresh runs before the database flow is collected, and its upsert makes Room emit
     * again.
     */
    override fun getStickerCategories() = dao.getAllStickerCategories()
        .map { list -> list.map { it.toCategory() } }
        .onStart { refreshCategories() }

    /**
     * Never refreshes; emits null until the category is stored.
     */
    override fun getStickerCategory(categoryId: Int) = dao.getAllStickerCategories()
        .map { list -> list.firstOrNull { it.category.id == categoryId }?.toCategory() }

    /**
     * Stickers come out in ascending position order, whatever order the table returns.
     */
    override fun getStickersForCategory(categoryId: Int) = dao.getStickersForCategory(categoryId)
        .map { list -> list.sortedBy { it.position } }
        .onStart { refreshStickers(categoryId) }

    override fun getStickerById(id: Int) = dao.getStickerById(id)

    override suspend fun setStarred(categoryId: Int, starred: Boolean) {
        if (starred) dao.insertStarredStickerCategory(StarredStickerCategory(categoryId))
        else dao.deleteStarredStickerCategory(StarredStickerCategory(categoryId))
    }

    override suspend fun getStickerFile(stickerId: Int): File? {
        val sticker = dao.getStickerById(stickerId).first() ?: return null
        // The cache name includes updatedAt, so a changed sticker is fetched again under a new
        // name, e.g. sticker 7 updated at 1000 becomes stickers/7_1000.png.
        val file = File(context.filesDir, "stickers/${sticker.id}_${sticker.updatedAt}.png")
        if (file.exists()) return file
        return runCatching {
            // A missing body returns null from the whole function; any exception thrown in the
            // block also yields null.
            val body = api.download(sticker.imageUrl).body() ?: return null
            withContext(Dispatchers.IO) {
                file.parentFile?.mkdirs()
                // Writing to a temporary file and then renaming it keeps a partial download from
                // passing the exists check.
                val tmp = File(file.path + ".tmp")
                body.byteStream().use { input -> tmp.outputStream().use { input.copyTo(it) } }
                tmp.renameTo(file)
            }
            // A failed rename leaves no file, which gives null.
            file.takeIf { it.exists() }
        }.getOrNull()
    }

    // A failed refresh keeps what is stored.
    private suspend fun refreshCategories() = runCatching {
        api.getStickerCategories().body()?.results?.let { dao.insertAllStickerCategories(it) }
    }

    private suspend fun refreshStickers(categoryId: Int) = runCatching {
        api.getStickers(categoryId).body()?.results?.let { dao.insertAllStickers(it) }
    }

    private fun StickerCategoryWithFavouriteMarker.toCategory() = with(category) {
        StickerCategory(id, title, imageUrl, thumbnailImageUrl, paid, position, updatedAt, createdAt, starredMark != null)
    }
}
