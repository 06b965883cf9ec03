/*
 * Room database at schema version 18 with the single DiffProject entity, plus migrations that step
 * it from 12 up to 18. Room runs only the migrations passed to its builder, and it chains them one
 * version at a time, so a version-12 file goes through all six in order.
 */
package com.garlero.sidly.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ixnerex.commonandroid.utils.CommonConverters

/**
 * With exportSchema false, no schema JSON is written at build time.
 */
@Database(entities = [DiffProject::class], version = 18, exportSchema = false)
@TypeConverters(CommonConverters::class, SidlyConverters::class)
abstract class ProjectsDB : RoomDatabase() {
    abstract fun projectDao(): ProjectDao
}

val MIGRATION_12_13 = object : Migration(12, 13) {
    // Room runs each migrate inside a transaction, so a failing statement leaves the old version
    // in place.
    override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite only accepts adding a NOT NULL column if it has a default, and existing rows get
        // 0.
        database.execSQL("ALTER TABLE DiffProject ADD COLUMN isGradient INTEGER NOT NULL DEFAULT 0")
    }
}

val MIGRATION_13_14 = object : Migration(13, 14) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing rows get an empty string.
        database.execSQL("ALTER TABLE DiffProject ADD COLUMN audioConfig TEXT NOT NULL DEFAULT ''")
    }
}

val MIGRATION_14_15 = object : Migration(14, 15) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE DiffProject ADD COLUMN codecConfig TEXT NOT NULL DEFAULT ''")
    }
}

val MIGRATION_15_16 = object : Migration(15, 16) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Both columns are nullable, so existing rows hold NULL.
        database.execSQL("ALTER TABLE DiffProject ADD COLUMN beforeCanvasColor TEXT DEFAULT NULL")
        database.execSQL("ALTER TABLE DiffProject ADD COLUMN afterCanvasColor TEXT DEFAULT NULL")
    }
}

val MIGRATION_16_17 = object : Migration(16, 17) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE DiffProject ADD COLUMN interpolatorId TEXT DEFAULT NULL")
    }
}

/**
 * The table is rebuilt instead of altered, so its columns end up with only the types, nullability
 * and primary key shown here, without the DEFAULT clauses that the earlier ADD COLUMN steps gave
 * them. If any old row has NULL in a column declared NOT NULL here, such as name or dividerColor,
 * the copy fails and the migration throws.
 */
val MIGRATION_17_18 = object : Migration(17, 18) {
    // The copy names each column, so the old table must hold these 24 columns; their order in
    // the old table does not matter.
    override fun migrate(database: SupportSQLiteDatabase) {
        // 1. Create a new table with the target DiffProject schema, named DiffProject_temp.
        database.execSQL("CREATE TABLE DiffProject_temp (`id` TEXT NOT NULL, `img1Path` TEXT, `img2Path` TEXT, `modifyDate` INTEGER, `resultFileName` TEXT, `songId` TEXT, `name` TEXT NOT NULL, `audioConfig` TEXT NOT NULL, `codecConfig` TEXT NOT NULL, `aspectRatio` TEXT, `dividerColor` INTEGER NOT NULL, `isGradient` INTEGER NOT NULL, `time` REAL NOT NULL, `direction` INTEGER NOT NULL, `lineSize` REAL NOT NULL, `duration` REAL NOT NULL, `matrix1` TEXT, `matrix2` TEXT, `stageBefore` TEXT, `stageAfter` TEXT, `stageOverlay` TEXT, `beforeCanvasColor` TEXT, `afterCanvasColor` TEXT, `interpolatorId` TEXT, PRIMARY KEY(`id`))")

        // 2. Copy all data from the original DiffProject into the new temporary table.
        database.execSQL("INSERT INTO DiffProject_temp (`id`, `img1Path`, `img2Path`, `modifyDate`, `resultFileName`, `songId`, `name`, `audioConfig`, `codecConfig`, `aspectRatio`, `dividerColor`, `isGradient`, `time`, `direction`, `lineSize`, `duration`, `matrix1`, `matrix2`, `stageBefore`, `stageAfter`, `stageOverlay`, `beforeCanvasColor`, `afterCanvasColor`, `interpolatorId`) SELECT `id`, `img1Path`, `img2Path`, `modifyDate`, `resultFileName`, `songId`, `name`, `audioConfig`, `codecConfig`, `aspectRatio`, `dividerColor`, `isGradient`, `time`, `direction`, `lineSize`, `duration`, `matrix1`, `matrix2`, `stageBefore`, `stageAfter`, `stageOverlay`, `beforeCanvasColor`, `afterCanvasColor`, `interpolatorId` FROM DiffProject")

        // 3. Drop the original table
        database.execSQL("DROP TABLE DiffProject")

        // 4. Rename the temporary table to replace the original
        database.execSQL("ALTER TABLE DiffProject_temp RENAME TO DiffProject")
    }
}
