/*
 * Room storage for the text colours. insertAll replaces rows with the same id, and getColors emits
 * the whole table ordered by position, again after each write.
 */
package com.ixnerex.fontly.data.db.colors

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.RoomDatabase
import kotlinx.coroutines.flow.Flow

@Entity
data class ColorDbEntity(@PrimaryKey val id: Int, val color: String, val colorEnd: String?, val position: Int)

@Dao
interface ColorsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(colors: List<ColorDbEntity>)

    /**
     * Colours with equal positions come back in no fixed order.
     */
    @Query("SELECT * FROM ColorDbEntity ORDER BY position")
    fun getColors(): Flow<List<ColorDbEntity>>
}

@Database(entities = [ColorDbEntity::class], version = 1, exportSchema = false)
abstract class ColorsDB : RoomDatabase() {
    abstract fun colorsDao(): ColorsDao
}
