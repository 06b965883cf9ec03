/*
 * Room DAO for the diffproject table. Inserts replace any row with an equal primary key. Both list
 * queries return Flows that emit again when the table changes, ordered by newest modifyDate first,
 * and the simple one maps the same rows onto DiffProjectSimple.
 */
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
     * REPLACE deletes the conflicting row before inserting the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: DiffProject)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(items: List<DiffProject>)

    @Delete
    fun delete(item: DiffProject)

    @Query("SELECT * FROM diffproject ORDER by modifyDate DESC")
    fun getAll(): Flow<List<DiffProject>>

    @Update
    fun updateProj(project: DiffProject)

    @Query("UPDATE diffproject SET name = :name where id == :uid")
    fun rename(uid: String, name: String)

    @Query("SELECT * FROM diffproject ORDER by modifyDate DESC")
    fun getAllSimple(): Flow<List<DiffProjectSimple>>

    /**
     * Emits null when no row has the id. A null uid never matches, since comparing with NULL in
     * SQL is never true.
     */
    @Query("SELECT * FROM diffproject where id == :uid")
    fun getById(uid: String?) : Flow<DiffProject?>

    @Query("DELETE FROM diffproject where id == :uid")
    fun deleteById(uid: String?)
}
