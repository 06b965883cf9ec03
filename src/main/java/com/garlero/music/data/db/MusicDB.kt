/*
 * Room schema for songs kept on the device: one songs table keyed by id, a DAO, and mappers to and
 * from the core SongEntity. The DAO offers a single-row read, a batched query of downloaded ids
 * and an insert-or-replace. The mappers copy every field one to one, so a stored song reads back
 * equal to the one inserted.
 */
package com.garlero.music.data.db

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.RoomDatabase
import com.garlero.music.core.entity.SongEntity
import kotlinx.coroutines.flow.Flow

/** A song kept on the device: one that was downloaded or imported. */
@Entity(tableName = "songs")
data class SongDbEntity(
    @PrimaryKey val id: String,
    val title: String,
    val artist: String,
    val artWork: String?,
    val url: String?,
    val downloaded: Boolean,
)

fun SongDbEntity.toSong() = SongEntity(id, title, artist, artWork, url, downloaded)
fun SongEntity.toDb() = SongDbEntity(id, title, artist, artWork, url, downloaded)

@Dao
interface MusicDao {
    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM songs WHERE id = :id")
    suspend fun getSong(id: String): SongDbEntity?

    @Query("SELECT id FROM songs WHERE downloaded = 1 AND id IN (:ids)")
    suspend fun getDownloadedIds(ids: List<String>): List<String>

    /**
     * REPLACE makes the insert an upsert: a second insert for the same id overwrites the earlier
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(song: SongDbEntity)
}

/**
 * Schema version 1 with export off. Any column change to SongDbEntity needs a version bump with a
 * migration, or Room fails on existing databases.
 */
@Database(entities = [SongDbEntity::class], version = 1, exportSchema = false)
abstract class MusicDB : RoomDatabase() {
    abstract fun musicDao(): MusicDao
}
