/*
 * Checks that ChooseMediaSettingsRepo gives back the same ChooseMediaType it was asked to save.
 */
package com.garlero.choosemedia

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garlero.choosemedia.ui.ChooseMediaType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LastTabTest {
    @Test fun lastTabIsStoredAsTheTypeNotThePageIndex() = runBlocking {
        val repo = ChooseMediaSettingsRepo(ApplicationProvider.getApplicationContext<Context>())
        repo.saveLastMediaType(ChooseMediaType.UNSPLASH) // page 2 of the default tabs, ordinal 3
        // first() reads the value currently stored in the lastMediaType flow.
        assertEquals(ChooseMediaType.UNSPLASH, repo.lastMediaType.first())
    }
}
