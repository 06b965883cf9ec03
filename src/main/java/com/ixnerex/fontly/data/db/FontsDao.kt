/*
 * Room access to the font catalogue and its two per-font markers, both keyed by the font's id:
 * CachedFont for a downloaded or downloading file and StarredFont for a star. Inserts replace any
 * row with the same key, so writing a marker twice is harmless. Reads return FontWithFile, which
 * joins each font to its markers, either as flows that re-emit on table changes or as one-shot
 * suspend calls.
 */
package com.ixnerex.fontly.data.db

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Transaction
import com.ixnerex.fontly.data.db.model.fonts.CachedFont
import com.ixnerex.fontly.data.db.model.fonts.FontDbEntity
import com.ixnerex.fontly.data.db.model.fonts.FontWithFile
import com.ixnerex.fontly.data.db.model.fonts.StarredFont
import kotlinx.coroutines.flow.Flow

@Dao
interface FontsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(fonts: List<FontDbEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCachedFont(cachedFont: CachedFont)

    @Query("DELETE FROM CachedFont WHERE id = :id")
    suspend fun deleteCachedFont(id: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStarredFont(starredFont: StarredFont)

    @Query("DELETE FROM StarredFont WHERE id = :id")
    suspend fun deleteStarredFont(id: Int)

    @Transaction
    @Query("SELECT * FROM FontDbEntity ORDER BY position")
    fun getFonts(): Flow<List<FontWithFile>>

    @Transaction
    @Query("SELECT * FROM FontDbEntity WHERE id = :id")
    fun observeFont(id: Int): Flow<FontWithFile?>

    @Transaction
    @Query("SELECT * FROM FontDbEntity WHERE id = :id")
    suspend fun getFont(id: Int): FontWithFile?

    @Transaction
    @Query("SELECT * FROM FontDbEntity WHERE id IN (SELECT id FROM CachedFont WHERE inProgress = 0)")
    suspend fun getCachedFonts(): List<FontWithFile>
}

@Database(entities = [FontDbEntity::class, CachedFont::class, StarredFont::class], version = 1, exportSchema = false)
abstract class ContentDB : RoomDatabase() {
    abstract fun fontsDao(): FontsDao
}
