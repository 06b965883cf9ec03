/*
 * Shows SettingsScreen in ShellTestActivity after the app's SDKs are initialised. Both goToBuyNow
 * and onGoToBuyNow increment buyNowOpened. The link previews come from a LinkPreviewServer whose
 * base URL is passed through the "sidly.linkpreview.url" system property, which is set before each
 * test and cleared after. The tests cover the privacy row and Try Premium, the watermark switch
 * for a free and a premium user, and the our-apps list built from the previews. tearDown turns
 * premium access off again, so the next test starts as a free user.
 */
package com.garlero.sidly.shell

import android.content.Intent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.apphud.sdk.Apphud
import com.apphud.sdk.setPremiumAccessForTests
import com.garlero.apphudbuy.goToBuyNow
import com.garlero.settings.ui.STORE_PAGE_URL
import com.garlero.sidly.SidlyApp
import com.garlero.sidly.compose.SidlyTheme
import com.garlero.sidly.ui.settings.SettingsScreen
import com.garlero.sidly.ui.settings.defaultSharedPreferences
import com.garlero.sidly.ui.settings.isWaterMarkHidden
import com.ixnerex.commonandroid.utils.localActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.linkpreview.LinkPreviewServer

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val compose = createAndroidComposeRule<ShellTestActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(ShellTestActivity.registered).around(compose)

    /**
     * Started when the test instance is built, so baseUrl is ready for setUp.
     */
    private val previews = LinkPreviewServer().start()
    /**
     * Counts every request to open the buy screen, from either route into it.
     */
    private var buyNowOpened = 0

    /**
     * Set before showSettings builds anything that reads the link preview address.
     */
    @Before fun setUp() { System.setProperty("sidly.linkpreview.url", previews.baseUrl) }

    @After fun tearDown() {
        // Resets the property and premium flag set by the tests, so later tests in the same
        // process don't inherit them.
        previews.stop(); System.clearProperty("sidly.linkpreview.url"); Apphud.setPremiumAccessForTests(false)
    }

    private fun showSettings() {
        (compose.activity.application as SidlyApp).initSdks(compose.activity)
        compose.setContent {
            // The composition local and the screen parameter share one counter, so a test counts a
            // buy-screen request whichever route it took.
            SidlyTheme { CompositionLocalProvider(goToBuyNow provides { buyNowOpened++ }, localActivity provides compose.activity) { SettingsScreen(onGoToBuyNow = { buyNowOpened++ }) } }
        }
    }

    @Test
    fun rowsOpenTheirPagesAndPremiumOpensBuyNow() {
        showSettings()
        compose.onNodeWithText("Privacy policy").performScrollTo().performClick()
        // nextStartedActivity takes the intent the click started, so the check reads the privacy
        // page's ACTION_VIEW intent.
        val opened = shadowOf(compose.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://garlero.com/privacy", opened.dataString)
        compose.onNodeWithText("Try Premium").performClick()
        assertEquals(1, buyNowOpened)
    }

    @Test
    fun aFreeUserCannotHideTheWatermarkAndIsSentToBuyNow() {
        showSettings()
        val switch = compose.onNode(isToggleable())
        // The switch starts on. A free user's click must leave it on and open the buy screen
        // instead.
        switch.assertIsOn().performClick()
        compose.waitForIdle()
        switch.assertIsOn()
        assertEquals(1, buyNowOpened)
        // Nothing was stored under the watermark key for the free user.
        assertFalse(compose.activity.defaultSharedPreferences().contains("key_settings_watermark"))
    }

    @Test
    fun aPremiumUsersWatermarkChoiceIsStoredAndReadByIsWaterMarkHidden() {
        // Premium access is set before the screen is built, so the screen shows the premium state
        // from the start.
        Apphud.setPremiumAccessForTests(true)
        showSettings()
        assertFalse(compose.activity.isWaterMarkHidden) // the switch starts on: the watermark shows
        compose.onNodeWithText("Try Premium").assertDoesNotExist()
        // A premium user's click turns the switch off without opening the buy screen.
        compose.onNode(isToggleable()).performClick()
        compose.waitForIdle()
        compose.onNode(isToggleable()).assertIsOff()
        assertEquals(0, buyNowOpened)
        // The stored choice is now read back as hidden.
        assertTrue(compose.activity.isWaterMarkHidden)
    }

    /** "Our apps": the remote config list, less this app, titled by the link previews of their store pages. */
    @Test
    fun ourAppsListShowsTheOtherAppsFromTheirPreviews() {
        showSettings()
        // The titles come from the preview server, so the test waits up to 10 s for them to load.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Boomerang Video Maker & Loops").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Fontly: fonts art for ig story").assertExists()
        compose.onNodeWithText("Templates: Video Templates Maker").performScrollTo().performClick()
        // Clicking an app opens the store page URL formed from STORE_PAGE_URL followed by that
        // app's package name.
        assertEquals(STORE_PAGE_URL + "com.garlero.reely", shadowOf(compose.activity.application).nextStartedActivity.dataString)
    }
}
