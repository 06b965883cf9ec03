/*
 * Checks the ordering and titles that InterpolatorStore gives. The three predefined interpolators
 * come first, titled T1 to T3. Custom ones are titled R01, R02 in the order they were added and
 * keep the ids they were given. After R01 is removed, the other custom entry keeps its title R02
 * and is not renumbered.
 */
package com.garlero.sidly.data

import androidx.test.core.app.ApplicationProvider
import com.garlero.engine.interpolator.CustomInterpolatorDescriptor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InterpolatorStoreTest {
    @Test
    fun customInterpolatorsAreNumberedAfterThePredefinedAndRemoved() = runBlocking {
        val store = InterpolatorStore(ApplicationProvider.getApplicationContext())
        // The two descriptors have different point lists and a different last argument, but only
        // their ids and titles are checked here.
        store.addCustomInterpolator(CustomInterpolatorDescriptor("a", "", listOf(0f, 0.2f, 1f), 2f))
        store.addCustomInterpolator(CustomInterpolatorDescriptor("b", "", listOf(0f, 1f), 1f))
        val all = store.interpolators.first()
        assertEquals(listOf("T1", "T2", "T3"), all.take(3).map { it.title })
        // Sorted by title because the order of entries after the predefined three is not asserted.
        val custom = all.drop(3).filterIsInstance<CustomInterpolatorDescriptor>().sortedBy { it.title }
        assertEquals(listOf("R01" to "a", "R02" to "b"), custom.map { it.title to it.id })

        store.removeCustomInterpolator(custom[0])
        // Only R02 is left after the predefined three, which shows that removal does not shift the
        // remaining numbers.
        assertEquals(listOf("R02"), store.interpolators.first().drop(3).map { it.title })
    }
}
