/*
 * Room storage for effects, their categories and two markers recording which of an effect's square
 * and story images are on disk. Inserts replace rows with the same id, so marking an image twice
 * is harmless. Effect reads join each effect to its markers as EffectWithFiles inside a
 * transaction. They are either flows that re-emit on change or, for getById, one call that returns
 * null when the id is absent.
 */
package com.ixnerex.fontly.data.db.effect

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface EffectsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(effects: List<EffectDbEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllCategories(categories: List<EffectCategoryDbEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDownloadedSquareEffect(effect: DownloadedSquareEffect)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDownloadedStoryEffect(effect: DownloadedStoryEffect)

    @Transaction
    @Query("SELECT * FROM EffectDbEntity")
    fun getAllFilters(): Flow<List<EffectWithFiles>>

    @Query("SELECT * FROM EffectCategoryDbEntity")
    fun getAllCategories(): Flow<List<EffectCategoryDbEntity>>

    /**
     * No ORDER BY is given, so effects in a category come back in whatever order SQLite yields.
     */
    @Transaction
    @Query("SELECT * FROM EffectDbEntity where categoryId = :categoryId")
    fun getForCategory(categoryId: Int): Flow<List<EffectWithFiles>>

    @Transaction
    @Query("SELECT * FROM EffectDbEntity where id = :id")
    suspend fun getById(id: Int): EffectWithFiles?
}

@Database(
    entities = [EffectDbEntity::class, EffectCategoryDbEntity::class, DownloadedSquareEffect::class, DownloadedStoryEffect::class],
    version = 1,
    exportSchema = false
)
abstract class EffectsDB : RoomDatabase() {
    abstract fun effectsDao(): EffectsDao
}
