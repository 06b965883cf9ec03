/*
 * Drives the BuyNow paywall routes inside a small NavHost hosted by ShellTestActivity, after the
 * app's SDKs are initialised with that activity. Every value the route passes to onBack is
 * recorded in a list. open() sets the content with localActivity provided, then navigates to the
 * requested route from a LaunchedEffect once the graph is composed. The first test covers the
 * plain paywall. The second covers the after-onboarding paywall, whose close button opens the
 * discount promo instead of calling onBack.
 */
package com.garlero.sidly.shell

import androidx.compose.material.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import com.ixnerex.commonandroid.utils.localActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garlero.sidly.SidlyApp
import com.garlero.sidly.ui.buy.compose.addBuyNowNavigation
import com.garlero.sidly.ui.home.compose.nav.SidlyScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuyNowRouteTest {
    private val compose = createAndroidComposeRule<ShellTestActivity>()
    /**
     * The outer rule runs first, so the activity is registered before the compose rule tries to
     * launch it.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(ShellTestActivity.registered).around(compose)

    private fun open(route: String, backs: MutableList<Boolean>): SidlyApp {
        val app = compose.activity.application as SidlyApp
        // SDK setup needs the running activity, so it can only happen after the compose rule has
        // started it.
        app.initSdks(compose.activity)
        compose.setContent {
            CompositionLocalProvider(localActivity provides compose.activity) {
                val nav = rememberNavController()
                NavHost(nav, "home") {
                    composable("home") { Text("home") }
                    // onBack appends each Boolean it receives, so the test can check both how
                    // often and with which value the route went back.
                    addBuyNowNavigation(nav, onBack = { backs += it }, activityGetter = { compose.activity })
                }
                // Navigating from a LaunchedEffect waits until the NavHost has been composed with
                // its graph, so the route exists when navigate is called.
                LaunchedEffect(Unit) { nav.navigate(route) }
            }
        }
        return app
    }

    @Test
    fun thePaywallShowsTheOfferAndABuyAttemptLeavesTheUserUnpaid() {
        val backs = mutableListOf<Boolean>()
        val app = open(SidlyScreen.BuyNow.navigate(true), backs)
        // Either of two headings counts as the plain paywall having appeared.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Unlock Sidly PRO").fetchSemanticsNodes().isNotEmpty() ||
            compose.onAllNodesWithText("Sidly").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("All transitions and templates").assertExists()
        // The buy button may read "Continue" or "Start free trial", and whichever one exists is
        // scrolled to and clicked.
        compose.onNode(hasText("Continue") or hasText("Start free trial")).performScrollTo().performClick()
        compose.waitForIdle()
        // The purchase attempt leaves the user without premium and does not leave the route.
        assertFalse(app.apphudWrapper.userPremium.value)
        assertEquals(emptyList<Boolean>(), backs)
        // closing the plain paywall hands back afterOnboarding (false)
        compose.onNodeWithContentDescription("close icon").performClick()
        compose.waitForIdle()
        assertEquals(listOf(false), backs)
    }

    /** After onboarding the one-product paywall shows; closing it opens the discount promo (the defaults ask for it). */
    @Test
    fun afterOnboardingTheOneProductPaywallShowsAndClosingItOpensThePromo() {
        val backs = mutableListOf<Boolean>()
        val app = open(SidlyScreen.BuyNow.navigateAfterOnboarding(), backs)
        // Only this paywall shows the free-trial explanation, and the feature list of the plain
        // paywall must be absent.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("How your free trial works").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("All transitions and templates").assertDoesNotExist()
        compose.onNodeWithText("Start free trial").performClick()
        compose.waitForIdle()
        assertFalse(app.apphudWrapper.userPremium.value)
        compose.onNodeWithContentDescription("close icon").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Get PRO with 50% off").fetchSemanticsNodes().isNotEmpty() }
        // The promo appeared, and onBack was never called, so the route chose the promo over going
        // back.
        assertEquals(emptyList<Boolean>(), backs)
    }
}
