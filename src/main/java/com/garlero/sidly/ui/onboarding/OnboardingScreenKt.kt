/*
 * Registers the onboarding destination in the navigation graph: it shows three animated pages on a
 * dark theme and, when the user finishes, picks the next route from two billing flags. Both flags
 * are collected from the billing view model while the screen is composed, so the finish callback
 * reads their latest values at the moment it runs.
 */
package com.garlero.sidly.ui.onboarding

import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.garlero.apphudbuy.billingVm
import com.garlero.sidly.compose.SidlyTheme
import com.garlero.sidly.ui.home.compose.nav.SidlyScreen
import com.ixnerex.commonandroid.utils.LocalActivity
import com.ixnerex.onboarding.OnboardingPageData
import com.ixnerex.onboarding.OnboardingScreen

fun NavGraphBuilder.sidlyOnboarding(navController: NavController) {
    composable(route = SidlyScreen.Onboarding.route) {
        // Read here in composition because the onboarding screen gets the activity only through
        // the getActivity lambda passed below.
        val activity = LocalActivity.current
        SidlyTheme(isDarkTheme = true) {
            Surface {
                val viewModel = billingVm()
                // Both flags are Compose state, so a change recomposes this block and onFinish
                // sees the current values; the buy-now route is taken only when the user is not
                // premium and the flag is true, every other combination goes to the projects
                // route.
                val userPremium by viewModel.userPremium.collectAsState()
                val showAfterOnboardingBuyNow by viewModel.showAfterOnboardingBuyNow.collectAsState()
                // Pages appear in list order, each pairing a localized title with a raw animation
                // resource.
                OnboardingScreen(
                    items = listOf(
                        OnboardingPageData(
                            title = com.ixnerex.localize.R.string.onboarding_title_page2,
                            lottieRes = com.garlero.sidly.R.raw.step_1,
                        ),
                        OnboardingPageData(
                            title = com.ixnerex.localize.R.string.onboarding_title_page3,
                            lottieRes = com.garlero.sidly.R.raw.step_2,
                        ),
                        OnboardingPageData(
                            title = com.ixnerex.localize.R.string.onboarding_title_page5,
                            lottieRes = com.garlero.sidly.R.raw.step_3,
                        )
                    ),
                    onFinish = {
                        // show buy now at the end of onboarding for non-premium users
                        if (!userPremium && showAfterOnboardingBuyNow) {
                            navController.navigate(route = SidlyScreen.BuyNow.navigateAfterOnboarding())
                        } else {
                            // go to projects screen
                            navController.navigate(route = SidlyScreen.Projects.navigate(true))
                        }
                    },
                    getActivity = { activity },
                    backgroundColor = Color(0xFF0D1423)
                )
            }
        }
    }
}
