/*
 * Checks that the backgrounds repository fills its flow from a stub server and keeps its stored
 * groups after the server is gone. The URL property is set before ApiModule builds the API. The
 * finally block stops the server, closes the database and clears the property even when an
 * assertion fails.
 */
package com.ixnerex.backgrounds

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ixnerex.backgrounds.data.db.BackGroundsDB
import com.ixnerex.backgrounds.data.repo.BackgroundContentRepoImpl
import com.ixnerex.backgrounds.di.ApiModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.backgrounds.BackgroundsServer

@RunWith(RobolectricTestRunner::class)
class BackgroundsTest {
    @Test fun collectionsComeFromServerAndStayStoredWhenItIsGone() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val server = BackgroundsServer().apply { start() }
        System.setProperty("sidly.backgrounds.url", server.baseUrl)
        val db = Room.inMemoryDatabaseBuilder(context, BackGroundsDB::class.java).allowMainThreadQueries().build()
        val repo = BackgroundContentRepoImpl(context, ApiModule().getBackgroundApi(), db.backgroundDao())
        try {
            // Waits for the first non-empty emission: four groups, with group 3 holding five
            // images.
            val groups = repo.backgrounds.first { it.isNotEmpty() }
            assertEquals(listOf(1, 2, 3, 4), groups.map { it.id })
            assertEquals(5, groups.single { it.id == 3 }.images.size)
            server.stop()
            // With the server down, refresh returns false and the flow still gives the same groups
            // from the database.
            assertFalse(repo.refresh())
            assertEquals(groups, repo.backgrounds.first())
        } finally {
            server.stop(); db.close(); System.clearProperty("sidly.backgrounds.url")
        }
    }
}
