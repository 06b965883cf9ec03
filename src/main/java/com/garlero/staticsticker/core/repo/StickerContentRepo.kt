package com.garlero.staticsticker.core.repo

import com.garlero.staticsticker.core.entity.StickerCategory
import com.garlero.staticsticker.data.db.model.sticker.StickerDbEntity
import kotlinx.coroutines.flow.Flow
import java.io.File

interface StickerContentRepo {
    /** Stored categories with their starred marks; the stored list is refreshed from the API when collected. */
    fun getStickerCategories(): Flow<List<StickerCategory>>

    fun getStickerCategory(categoryId: Int): Flow<StickerCategory?>

    /** Stored stickers of one category by position; refreshed from the API when collected. */
    fun getStickersForCategory(categoryId: Int): Flow<List<StickerDbEntity>>

    fun getStickerById(id: Int): Flow<StickerDbEntity?>

    suspend fun setStarred(categoryId: Int, starred: Boolean)

    /** The sticker's image file, downloaded once into the app's files; null when it can't be had. */
    suspend fun getStickerFile(stickerId: Int): File?
}
