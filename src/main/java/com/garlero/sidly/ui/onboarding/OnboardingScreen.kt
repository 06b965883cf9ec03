/*
 * Registers the onboarding destination in the navigation graph and shows three pages, each pairing
 * text with an animation, inside the themed surface. The billing view model supplies two flags:
 * whether the user is premium and whether a buy-now offer should follow onboarding. When the user
 * finishes onboarding, those flags decide whether navigation goes to the purchase screen or to the
 * projects screen.
 */
package com.garlero.sidly.ui.onboarding

import android.app.Activity
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.garlero.apphudbuy.billingVm
import com.garlero.sidly.compose.SidlyTheme
import com.garlero.sidly.ui.home.compose.nav.SidlyScreen
import com.ixnerex.commonandroid.utils.LocalActivity
import com.ixnerex.localize.R
import com.ixnerex.onboarding.OnboardingPageData
import com.ixnerex.onboarding.OnboardingScreen

fun NavGraphBuilder.sidlyOnboarding(navController: NavController) {
    composable(SidlyScreen.Onboarding.route) {
        // The composition local is cast to Activity and then passed to OnboardingScreen through a
        // lambda; the cast throws if the local holds something else.
        val activity = LocalActivity.current as Activity

        SidlyTheme(darkTheme = true) {
            Surface {
                val model = billingVm()
                // Both flags are collected as State objects, so the completion lambda reads their
                // values at click time rather than at composition.
                val isPremium = model.userPremium.collectAsState()
                val showAfterOnboardingBuyNow = model.showAfterOnboardingBuyNow.collectAsState()
                val data = listOf(
                    OnboardingPageData(
                        titleId = R.string.onboarding_title_page2,
                        videoFile = com.garlero.sidly.R.raw.step_1,
                    ),
                    OnboardingPageData(
                        titleId = R.string.onboarding_title_page3,
                        videoFile = com.garlero.sidly.R.raw.step_2,
                    ),
                    OnboardingPageData(
                        titleId = R.string.onboarding_title_page5,
                        videoFile = com.garlero.sidly.R.raw.step_3,
                    )
                )
                val color = Color(0xFF0D1423)
                // The keys are the State holders, which stay the same across recompositions, so
                // the lambda is kept while still seeing fresh values.
                val onCompletedClick = remember(isPremium, showAfterOnboardingBuyNow, navController) {
                    {
                        // For example, a non-premium user with the offer flag true goes to BuyNow;
                        // a premium user, or one with the flag false, goes to Projects.
                        if (!isPremium.value && showAfterOnboardingBuyNow.value) {
                            navController.navigate(SidlyScreen.BuyNow.navigateAfterOnboarding())
                        } else {
                            navController.navigate(SidlyScreen.Projects.navigate(true))
                        }
                    }
                }
                OnboardingScreen(data, onCompletedClick, { activity }, color)
            }
        }
    }
}
