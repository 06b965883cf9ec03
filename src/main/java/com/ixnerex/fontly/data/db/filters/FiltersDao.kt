/*
 * Room storage for LUT filters, their categories and the DownloadedFilter marker of filters whose
 * PNG is on disk. Inserts replace rows with the same id. Filter reads return FilterWithFile inside
 * a transaction, either as flows that re-emit after writes or as one-shot suspend calls.
 */
package com.ixnerex.fontly.data.db.filters

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface FiltersDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllFilters(filters: List<FilterDbEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllCategories(filters: List<FilterCategoryDbEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDownloadedFilter(downloadedFilter: DownloadedFilter)

    @Transaction
    @Query("SELECT * FROM FilterDbEntity")
    fun getAllFilters(): Flow<List<FilterWithFile>>

    @Transaction
    @Query("SELECT * FROM FilterDbEntity")
    suspend fun getAllFiltersSync(): List<FilterWithFile>

    @Transaction
    @Query("SELECT * FROM FilterDbEntity where id = :id")
    suspend fun getFilterById(id: Int): FilterWithFile?

    @Query("SELECT * FROM FilterCategoryDbEntity")
    fun getAllCategories(): Flow<List<FilterCategoryDbEntity>>

    /**
     * Gives an empty list when the table is empty and at most one row otherwise. With no ORDER BY,
     * which row comes back is not fixed.
     */
    @Query("SELECT * FROM FilterDbEntity limit 1 ")
    suspend fun getOneFilter(): List<FilterDbEntity>

    @Transaction
    @Query("SELECT * FROM FilterDbEntity where categoryId = :categoryId")
    fun getFiltersForCategory(categoryId: Int): Flow<List<FilterWithFile>>
}

@Database(entities = [FilterDbEntity::class, FilterCategoryDbEntity::class, DownloadedFilter::class], version = 1, exportSchema = false)
abstract class FiltersDB : RoomDatabase() {
    abstract fun filtersDao(): FiltersDao
}
