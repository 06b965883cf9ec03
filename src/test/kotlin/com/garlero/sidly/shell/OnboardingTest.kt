/*
 * Covers the onboarding route and the tutorial pages. The first test walks sidlyOnboarding's three
 * pages with Continue and expects a free user to land on the BuyNow route with afterOnboarding
 * "true". The second test requires a tutorial page, dismisses it, requires it again and expects it
 * to stay hidden. The third stores a seen count before composing and checks, with the clock held,
 * that the page does not show.
 */
package com.garlero.sidly.shell

import androidx.compose.material.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garlero.sidly.SidlyApp
import com.garlero.sidly.compose.SidlyTheme
import com.garlero.sidly.ui.home.compose.nav.SidlyScreen
import com.garlero.sidly.ui.onboarding.sidlyOnboarding
import com.ixnerex.commonandroid.utils.localActivity
import com.ixnerex.onboarding.LocalTutorialState
import com.ixnerex.onboarding.OnboardingPageData
import com.ixnerex.onboarding.TutorialDataStore
import com.ixnerex.onboarding.TutorialHandler
import com.ixnerex.onboarding.TutorialState
import com.ixnerex.onboarding.rememberTutorialState
import com.ixnerex.onboarding.requireTutorial
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private val compose = createAndroidComposeRule<ShellTestActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(ShellTestActivity.registered).around(compose)

    @Test
    fun threePagesThenAFreeUserGetsTheAfterOnboardingOffer() {
        (compose.activity.application as SidlyApp).initSdks(compose.activity)
        compose.setContent {
            CompositionLocalProvider(localActivity provides compose.activity) {
                val nav = rememberNavController()
                NavHost(nav, SidlyScreen.Onboarding.route) {
                    sidlyOnboarding(nav)
                    // The destination prints its afterOnboarding argument, so the test can read
                    // what onboarding navigated with.
                    composable(SidlyScreen.BuyNow.route) { Text("offer ${it.arguments?.getString("afterOnboarding")}") }
                    composable(SidlyScreen.Projects.route) { Text("projects") }
                }
            }
        }
        // Each page's title must appear before its Continue is pressed. The third press ends
        // onboarding.
        listOf("Pick a before and an after photo", "Choose how one turns into the other", "Save and share your video").forEach {
            compose.waitUntil(5_000) { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Continue").performClick()
            compose.waitForIdle()
        }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("offer true").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aTutorialPageShowsOnceThenNotAgain() {
        // The page's key is "record", and it is asked for by requireTutorial on every round.
        val page = OnboardingPageData(com.ixnerex.localize.R.string.onboarding_title_page2, com.garlero.sidly.R.raw.step_1, "record")
        // Compose state, so changing round makes the content recompose.
        var round by mutableIntStateOf(0)
        compose.setContent {
            SidlyTheme {
                CompositionLocalProvider(LocalTutorialState provides rememberTutorialState()) {
                    // key(round) throws away and rebuilds requireTutorial whenever round changes,
                    // which asks for the same page again.
                    key(round) { requireTutorial(page) }
                    TutorialHandler()
                }
            }
        }
        // The page's dismiss button. The "\n" is part of the text being matched.
        val done = "I don't know how to\ntake a picture"
        compose.waitUntil(5_000) { compose.onAllNodesWithText(done).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(done).performClick()
        // Waits until the page has gone after the click.
        compose.waitUntil(5_000) { compose.onAllNodesWithText(done).fetchSemanticsNodes().isEmpty() }
        round++
        compose.waitForIdle()
        // After the rebuilt request, the page stays hidden because it was already dismissed once.
        compose.onNodeWithText(done).assertDoesNotExist()
    }

    @Test
    fun aDismissedTutorialPageDoesNotShowWhileTheCountsLoad() {
        // Stores 1 under "seen" before composition, so the page counts as already shown.
        runBlocking { TutorialDataStore(compose.activity).saveIntValue("seen", 1) }
        val page = OnboardingPageData(com.ixnerex.localize.R.string.onboarding_title_page2, com.garlero.sidly.R.raw.step_1, "seen")
        // The state already holds the page as current, so no requireTutorial call is needed.
        val tutorial = TutorialState(mutableStateOf(page))
        // With autoAdvance off, no later frames run, so the assertion sees what the handler shows
        // before time moves on. The page must already be hidden at that point.
        compose.mainClock.autoAdvance = false
        compose.setContent {
            SidlyTheme {
                CompositionLocalProvider(LocalTutorialState provides tutorial) { TutorialHandler() }
            }
        }
        compose.onNodeWithText("I don't know how to\ntake a picture").assertDoesNotExist()
    }
}
