/*
 * Tests ProjectsDB as an on-disk file, "sidly_projects.db", built with the same converters and the
 * migrations from 12 up to 18. The first test inserts, lists, renames and deletes projects through
 * projectDao. The second writes a raw version-12 database before the first query and expects the
 * migrated row to read back as an equal DiffProject. This works because Room opens the file only
 * on first access, so the raw file written in that test is what Room migrates.
 */
package com.garlero.sidly.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.text.StageLabel
import com.garlero.sidly.model.AnimDirection
import com.garlero.sidly.ui.home.ratios
import com.ixnerex.commonandroid.utils.CommonConverters
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ProjectsDBTest {
    // built as AppModule.getDB builds it
    private val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), ProjectsDB::class.java, "sidly_projects.db")
        .fallbackToDestructiveMigration()
        .addTypeConverter(SidlyConverters())
        .addTypeConverter(CommonConverters({ _, onError, _ -> onError() }, { _, onError, _ -> onError() }, { null }, null))
        .addMigrations(MIGRATION_12_13, MIGRATION_13_14, MIGRATION_14_15, MIGRATION_15_16, MIGRATION_16_17, MIGRATION_17_18)
        .allowMainThreadQueries()
        .build()
    /**
     * Getting the DAO does not open the database, so the migration test can still create the file
     * first.
     */
    private val dao = db.projectDao()

    /**
     * The project has fixed image paths and a modifyDate of the given milliseconds, and the
     * remaining fields keep DiffProject's defaults.
     */
    private fun project(id: String, name: String, date: Long) =
        DiffProject(id, "/a.jpg", "/b.jpg", Date(date), null, songId = null, name = name)

    @Test
    fun projectIsInsertedListedRenamedAndDeleted() = runBlocking {
        val stage = Stage().apply { addElement(StageLabel(text = "Before")) }
        // Project 1 carries a stage holding one label, plus divider colour 7, so the converters
        // must round-trip the stage and the config.
        dao.insert(project("1", "Project #1", 1000).let { it.copy(config = it.config.copy(stageBefore = stage, dividerColor = 7)) })
        dao.insert(project("2", "Project #2", 2000))

        // The listing comes back newest first: project 2 (modifyDate 2000) before project 1
        // (1000).
        assertEquals(listOf("Project #2", "Project #1"), dao.getAllSimple().first().map { it.name })

        dao.rename("1", "Renamed")
        val stored = dao.getById("1").first()!!
        assertEquals("Renamed", stored.name)
        assertEquals(7, stored.config.dividerColor)
        // The stored stage comes back with the same single StageLabel and its text, which shows
        // the stage survived serialization.
        assertEquals("Before", (stored.config.stageBefore!!.getElements().single() as StageLabel).text)

        dao.deleteById("2")
        assertNull(dao.getById("2").first())
        assertEquals(listOf("1"), dao.getAll().first().map { it.id })
    }

    @Test
    fun projectOfVersion12IsReadBackIntactAfterTheMigrations() = runBlocking {
        // the table of version 12: migrations 12 to 17 append their columns at its end
        val file = ApplicationProvider.getApplicationContext<Context>().getDatabasePath("sidly_projects.db")
        // Opens a plain SQLite file at the same path Room will use, creating the databases
        // directory if it is missing.
        SQLiteDatabase.openOrCreateDatabase(file.apply { parentFile!!.mkdirs() }, null).use {
            // Only the columns of version 12 are created. The migrations 12 to 17 append their
            // columns at the end of this table.
            it.execSQL("CREATE TABLE DiffProject (`id` TEXT NOT NULL, `img1Path` TEXT, `img2Path` TEXT, `modifyDate` INTEGER, `resultFileName` TEXT, `songId` TEXT, `name` TEXT NOT NULL, `aspectRatio` TEXT, `dividerColor` INTEGER NOT NULL, `time` REAL NOT NULL, `direction` INTEGER NOT NULL, `lineSize` REAL NOT NULL, `duration` REAL NOT NULL, `matrix1` TEXT, `matrix2` TEXT, `stageBefore` TEXT, `stageAfter` TEXT, `stageOverlay` TEXT, PRIMARY KEY(`id`))")
            // The null columns (resultFileName, songId, matrices, stages) are left out of the
            // insert, as a version-12 app could have left them.
            it.execSQL("INSERT INTO DiffProject (id, img1Path, img2Path, modifyDate, name, aspectRatio, dividerColor, time, direction, lineSize, duration) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                arrayOf("1", "/a.jpg", "/b.jpg", 1000L, "Old", ratios[0].title, 7, 20f, 2, 8f, 5f))
            // Marking the file as version 12 makes Room run MIGRATION_12_13 through
            // MIGRATION_17_18 when it first opens it.
            it.version = 12
        }
        // The expected config repeats the row's values. The stored direction 2 must read back as
        // TOP_TO_BOTTOM for the two objects to be equal.
        val config = SceneConfigEntity(ratios[0], 7, false, 20f, AnimDirection.TOP_TO_BOTTOM, 8f, 5f)
        // The whole DiffProject is compared, so any field the migrations add must come out equal
        // to project()'s default for that field.
        assertEquals(project("1", "Old", 1000).copy(config = config), dao.getById("1").first())
    }
}
