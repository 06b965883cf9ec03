/*
 * Room storage for background groups. Each group is one row, and its url list is stored as a
 * single newline-joined string. The DAO exposes the rows as a flow ordered by position, plus a
 * transactional replace used when fresh data arrives.
 */
package com.ixnerex.backgrounds.data.db

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

/** One background group; [images] holds its urls, one per line. */
@Entity(tableName = "backgrounds")
data class BackgroundDbEntity(
    @PrimaryKey val id: Int,
    val title: String,
    val position: Int,
    val images: String
)

@Dao
interface BackgroundDao {
    /**
     * The flow re-emits after each change to the table, sorted by the server's position rather
     * than by id.
     */
    @Query("SELECT * FROM backgrounds ORDER BY position")
    fun observeAll(): Flow<List<BackgroundDbEntity>>

    /**
     * Uses the default conflict strategy, which aborts on a duplicate id; inside replaceAll that
     * rolls the whole replace back.
     */
    @Insert
    suspend fun insertAll(items: List<BackgroundDbEntity>)

    @Query("DELETE FROM backgrounds")
    suspend fun clear()

    /**
     * In one transaction, observers of observeAll never see the empty table between clear and
     * insert, and a failed insert restores the old rows.
     */
    @Transaction
    suspend fun replaceAll(items: List<BackgroundDbEntity>) {
        clear()
        insertAll(items)
    }
}

/**
 * exportSchema is false, so no schema file is written for version 1.
 */
@Database(entities = [BackgroundDbEntity::class], version = 1, exportSchema = false)
abstract class BackGroundsDB : RoomDatabase() {
    abstract fun backgroundDao(): BackgroundDao
}
