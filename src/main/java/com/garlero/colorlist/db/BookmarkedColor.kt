/*
 * Room storage for bookmarked colours: one entity keyed by its first colour, a DAO over it, and
 * the database exposing that DAO. isBookmarked and getAll return Room flows, which emit again
 * whenever the table changes.
 */
package com.garlero.colorlist.db

import androidx.compose.ui.graphics.Color
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.RoomDatabase
import kotlinx.coroutines.flow.Flow

/** A colour the user bookmarked in the colour picker (ARGB), with its second colour for a gradient. */
@Entity
data class BookmarkedColor(
    @PrimaryKey val color: Int,
    val toColor: Int? = null,
    val createdAt: Long = System.currentTimeMillis(),
) {
    val isGradient: Boolean get() = toColor != null

    fun getComposeColor() = Color(color)
}

@Dao
interface BookmarkedColorDao {
    /**
     * Since color is the primary key, bookmarking a colour twice replaces the row, so it takes the
     * new createdAt and toColor and moves to the top of getAll.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(color: BookmarkedColor)

    @Query("DELETE FROM BookmarkedColor WHERE color = :color")
    suspend fun delete(color: Int)

    /**
     * Emits true or false for the colour.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM BookmarkedColor WHERE color = :color)")
    fun isBookmarked(color: Int): Flow<Boolean>

    /** The latest bookmark first. */
    @Query("SELECT * FROM BookmarkedColor ORDER BY createdAt DESC")
    fun getAll(): Flow<List<BookmarkedColor>>
}

@Database(entities = [BookmarkedColor::class], version = 1, exportSchema = false)
abstract class ColorDatabase : RoomDatabase() {
    abstract fun bookmarkedColorDao(): BookmarkedColorDao
}
