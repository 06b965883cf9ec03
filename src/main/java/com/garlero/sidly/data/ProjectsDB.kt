package com.garlero.sidly.data

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Changing the DiffProject schema requires raising version and supplying a migration.
 */
@Database(entities = [DiffProject::class], version = 1)
abstract class ProjectsDB : RoomDatabase() {
    abstract fun projectDao(): ProjectDao
}
