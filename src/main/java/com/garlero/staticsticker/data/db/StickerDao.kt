/*
 * Room access to the sticker tables: bulk upserts for stickers and categories, adding and removing
 * star rows, and reads. Reads that return Flow emit again whenever their tables change, so rows
 * written through the suspend inserts reach open observers without further calls.
 */
package com.garlero.staticsticker.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garlero.staticsticker.data.db.model.sticker.StarredStickerCategory
import com.garlero.staticsticker.data.db.model.sticker.StickerCategoryDbEntity
import com.garlero.staticsticker.data.db.model.sticker.StickerCategoryWithFavouriteMarker
import com.garlero.staticsticker.data.db.model.sticker.StickerDbEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface StickerDao {
    /**
     * REPLACE makes these inserts upserts: a row whose id already exists is overwritten, so
     * storing the same data twice leaves one copy.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllStickers(stickers: List<StickerDbEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllStickerCategories(stickerCategories: List<StickerCategoryDbEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStarredStickerCategory(starredStickerCategory: StarredStickerCategory)

    /**
     * Matches by primary key only; deleting an id that has no star row changes nothing.
     */
    @Delete
    suspend fun deleteStarredStickerCategory(starredStickerCategory: StarredStickerCategory)

    @Query("SELECT * FROM StickerDbEntity where categoryId = :categoryId")
    fun getStickersForCategory(categoryId: Int): Flow<List<StickerDbEntity>>

    @Query("SELECT * FROM StickerDbEntity where id = :id limit 1")
    fun getStickerById(id: Int): Flow<StickerDbEntity?>

    @Query("SELECT * FROM StickerDbEntity where id in (:ids)")
    suspend fun getStickersByIds(ids: List<Int>): List<StickerDbEntity>

    @Query("SELECT * FROM StickerDbEntity where imageUrl = :imageUrl limit 1")
    fun getStickerByPath(imageUrl: String): Flow<StickerDbEntity?>

    /**
     * Room fills the starred relation with a second query, and the transaction keeps both reads
     * consistent. A category with no StarredStickerCategory row gets a null marker.
     */
    @Transaction
    @Query("SELECT * FROM StickerCategoryDbEntity")
    fun getAllStickerCategories(): Flow<List<StickerCategoryWithFavouriteMarker>>

    @Query("SELECT * FROM StickerCategoryDbEntity limit 1")
    suspend fun getOneStickerCategory(): List<StickerCategoryDbEntity>

    @Query("SELECT * FROM StickerCategoryDbEntity where id = :categoryId")
    fun getStickerCategory(categoryId: Int): Flow<StickerCategoryDbEntity?>

    @Query("SELECT * FROM StickerDbEntity where categoryId = :categoryId limit 1")
    suspend fun getOneStickerForCategory(categoryId: Int): List<StickerDbEntity>
}
