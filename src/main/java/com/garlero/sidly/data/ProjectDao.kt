package com.garlero.sidly.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import kotlinx.coroutines.flow.Flow

@Dao
interface ProjectDao {

    /**
     * REPLACE deletes any row with the same primary key and inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: DiffProject)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(items: List<DiffProject>)

    @Delete
    fun delete(item: DiffProject)

    @Query("SELECT * FROM DiffProject WHERE created > current_timestamp order by created desc")
    fun getAll(): Flow<List<DiffProject>>

    @Update
    fun updateProj(project: DiffProject)

    /**
     * uid arrives as text and is cast to INTEGER to match id; non-numeric text casts to 0.
     */
    @Query("Update DiffProject set title = :name where id = cast(:uid as INTEGER) ")
    fun rename(uid: String, name: String)

    /**
     * preview is aliased as thumb to fill DiffProjectSimple.
     */
    @Query("SELECT id, title, created, preview as thumb FROM DiffProject WHERE created > current_timestamp order by created desc")
    fun getAllSimple(): Flow<List<DiffProjectSimple>>

    /**
     * Emits null when no row matches, including when uid is null.
     */
    @Query("SELECT * FROM DiffProject WHERE id = cast(:uid as INTEGER) ")
    fun getById(uid: String?) : Flow<DiffProject?>

    @Query("Delete From DiffProject WHERE id = cast(:uid as INTEGER)")
    fun deleteById(uid: String?)
}
