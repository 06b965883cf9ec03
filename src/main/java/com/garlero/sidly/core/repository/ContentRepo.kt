/*
 * Defines reads of colors, fonts, stickers and sticker categories as flows, plus marking a
 * downloaded font file and prefetching resources.
 */
package com.garlero.sidly.core.repository

import com.garlero.sidly.core.entity.ColorEntity
import com.garlero.sidly.core.entity.FontEntity
import com.garlero.sidly.core.entity.StickerCategoryEntity
import com.garlero.sidly.core.entity.StickerEntity
import kotlinx.coroutines.flow.Flow

interface ContentRepo {

    fun getColors(): Flow<List<ColorEntity>>

    suspend fun getFonts(): Flow<List<FontEntity>>

    suspend fun fontFileDownloaded(id: String)

    suspend fun getStickers(): Flow<List<StickerEntity>>

    suspend fun getStickerCategories(): Flow<List<StickerCategoryEntity>>

    /**
     * Not suspending, so it can be called outside a coroutine.
     */
    fun prefetchResourcesIfNeeded()
}
