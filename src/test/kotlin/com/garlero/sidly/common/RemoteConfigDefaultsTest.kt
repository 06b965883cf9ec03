/*
 * Checks that a new RemoteConfigImpl, before anything is fetched, serves the values it ships as
 * defaults through its flows. It also checks that a key missing from those defaults falls back to
 * an empty string or zero. Every value is read through read(), which first lets the Robolectric
 * main looper run its queued work and then takes the first emission of the flow.
 */
package com.garlero.sidly.common

import android.os.Looper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteConfigDefaultsTest {
    /**
     * Idles the main looper before blocking. Anything the config has posted to the main thread has
     * then run by the time runBlocking waits for the flow's first value.
     */
    private fun <T> Flow<T>.read(): T {
        // Without this step, work queued on the main looper would not run while the same thread is
        // blocked in runBlocking.
        shadowOf(Looper.getMainLooper()).idle()
        return runBlocking { first() }
    }

    @Test
    fun valuesComeFromTheShippedDefaults() {
        val config = RemoteConfigImpl()
        assertEquals(BuyNowType.A, config.buyNowType.read())
        assertEquals(BuyNowLayoutType.A, config.buyNowLayoutType.read())
        assertTrue(config.appleApiToken.read().isNotEmpty())
        assertEquals(1, config.freeFirstFeatureUse().read())
        assertTrue(config.showBuyNowAfterOnboarding().read())
        assertTrue(config.showDiscountBuyNowAfterBuyNowOnboarding().read())
        assertFalse(config.showDiscountBuyNowOneTimeAfterMainBuyNowInFirstHour().read())
        assertFalse(config.useMainBuyNowInOnboarding().read())
        assertTrue(config.itunesMusicEnabled().read())
        // The our-apps config is JSON text, so only its opening is compared and the list itself is
        // not checked.
        assertTrue(config.getOurAppsConfig().read().startsWith("{\"apps\":[{\"packageName\""))
        // a key the defaults lack reads as the static default
        assertEquals("", config.getString("no_such_key").read())
        assertEquals(0L, config.getLong("no_such_key").read())
    }
}
