/*
 * Registers two Compose navigation destinations: a short paywall and a discount promo screen. The
 * paywall reads two boolean route arguments and gets a view model through the view tree owner plus
 * the billing view model. It then renders ShortBuyNow, or OneProductBuyNow after onboarding, under
 * the Sidly theme. Its back handler
 * either hands off to onBack or pops the stack, or it replaces the paywall with the promo. The
 * promo's buy and back handlers both leave the same way, and buying also fires the view model's
 * reward callback once.
 */
package com.garlero.sidly.ui.buy.compose

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.garlero.apphudbuy.BuyNowRequestPremiumContentVM
import com.garlero.apphudbuy.billingVm
import com.garlero.apphudbuy.oneproduct.OneProductBuyNow
import com.garlero.apphudbuy.shortbuy.ShortBuyNow
import com.garlero.apphudbuy.shortbuy.ShortBuyNowUiData
import com.garlero.buyui.buyNowTheme
import com.garlero.sidly.compose.SidlyTheme
import com.garlero.sidly.ui.home.compose.nav.SidlyScreen
import com.ixnerex.localize.R

/**
 * Color(Int) reads ARGB, so the first entry has alpha 0 and is a fully transparent version of the
 * opaque second color. The gradient built from them fades in from transparent.
 */
val gradientColors = listOf(Color(0x0F1021), Color(0xFF0F1021))

/**
 * When onBack is null, both destinations fall back to navController.popBackStack().
 */
fun NavGraphBuilder.addBuyNowNavigation(
    navController: NavHostController,
    onBack: ((nextScreen: Boolean) -> Unit)? = null,
    activityGetter: @Composable () -> Activity,
) {
    // Both route arguments are read as booleans, and a missing bundle or value is treated as false
    // below.
    composable(
        route = SidlyScreen.BuyNow.route,
        arguments = listOf(
            navArgument("premiumContentRequested") {
                type = NavType.BoolType
            },
            navArgument("afterOnboarding") {
                type = NavType.BoolType
            }
        ),
    ) {
        // The view model is resolved from the view tree's ViewModelStoreOwner, not the back stack
        // entry. requireNotNull throws if the view has no such owner, and the promo destination
        // uses the same lookup.
        val vm =
            hiltViewModel<BuyNowRequestPremiumContentVM>(requireNotNull(LocalView.current.findViewTreeViewModelStoreOwner()))
        val billingVm = billingVm()

        // Held as State so the back handler reads the current flag when it runs, not the value at
        // first composition.
        val discountBuyNow = billingVm.showDiscountBuyNow.collectAsState()
        val afterOnboarding = it.arguments?.getBoolean("afterOnboarding") ?: false

        SidlyTheme {
            val premiumContentRequested =
                it.arguments?.getBoolean("premiumContentRequested")
                    ?: false

            val paywallAfterOnboardingShortData =
                billingVm.paywallAfterOnboardingShortData.collectAsState()

            // Leaving the paywall after onboarding opens the discount promo when it is available
            val sidlyOnBack: (Boolean) -> Unit = remember {
                { nextScreen: Boolean ->
                    if (!(!nextScreen && afterOnboarding && discountBuyNow.value)) {
                        // The promo opens only when all three hold: nextScreen false,
                        // afterOnboarding true, discount flag true. Any other mix calls onBack
                        // with afterOnboarding, not nextScreen, so nextScreen=true after
                        // onboarding passes true. The lambda is remembered without keys, so it
                        // keeps the onBack and navController from the first composition.
                        if (onBack != null) onBack(afterOnboarding)
                        else {
                            navController.popBackStack()
                        }
                    } else {
                        // Popping BuyNow inclusively removes the paywall, so back from the promo
                        // does not return to it.
                        navController.navigate(SidlyScreen.BuyNowPromo.route) {
                            popUpTo(SidlyScreen.BuyNow.route) {
                                inclusive = true
                            }
                        }
                    }
                }
            }


            Box(
                modifier = Modifier
                    .statusBarsPadding()
                    .background(MaterialTheme.colors.background),
                contentAlignment = Alignment.TopStart
            ) {
                CompositionLocalProvider(buyNowTheme provides sidlyBuyNowTheme) {
                    // After onboarding the one-product paywall shows; its reward runs once before
                    // the screen is left.
                    if (afterOnboarding) OneProductBuyNow(
                        onUserRewarded = { vm.onUserRewarded(); vm.onUserRewarded = {}; sidlyOnBack(true) },
                        onBackRequest = { sidlyOnBack(false) },
                        uiData = afterOnBoardingBuyNowUiData
                    ) else
                    // The gradient stops hold the transparent color from 0.0 to 0.3 and blend
                    // between 0.3 and 0.6. They stay opaque from 0.6 to 1.0. paywallData names the
                    // after-onboarding paywall, which the one-product layout above shows instead, so
                    // it is null here.
                    ShortBuyNow(
                        onBack = sidlyOnBack,
                        vm = vm,
                        data = ShortBuyNowUiData(
                            headerTextRes = com.ixnerex.commonandroid.R.string.app_name_sidly,
                            gradientColors = arrayOf(
                                0.0f to gradientColors.first(),
                                0.3f to gradientColors.first(),
                                0.6f to gradientColors.last(),
                                1.0f to gradientColors.last(),
                            ),
                            imgResId = com.garlero.sidly.R.raw.buy_now_circle,
                            bonusItems = arrayOf(
                                R.string.sidly_buy_now_bonus_1,
                                R.string.sidly_buy_now_bonus_2,
                                R.string.sidly_buy_now_bonus_3,
                                R.string.sidly_buy_now_bonus_4,
                            )
                        ),
                        paywallData = if (afterOnboarding) paywallAfterOnboardingShortData.value else null
                    )

                }
            }
        }
    }

    composable(
        route = SidlyScreen.BuyNowPromo.route,
    ) {
        val vm =
            hiltViewModel<BuyNowRequestPremiumContentVM>(requireNotNull(LocalView.current.findViewTreeViewModelStoreOwner()))


        SidlyTheme {
            // Keyed on onBack, navController and vm, so the lambda is rebuilt when any of them
            // changes.
            val onBuyClicked: () -> Unit = remember(onBack, navController, vm) {
                {
                    if (onBack != null) onBack(true)
                    else {
                        navController.popBackStack()
                    }
                    // The reward callback runs after navigating away. It is then swapped for an
                    // empty lambda, so a repeated tap cannot reward twice.
                    vm.onUserRewarded()
                    vm.onUserRewarded = {}
                }
            }


            // Back also passes true to onBack, matching the buy path but without the reward.
            val onBackClicked: () -> Unit = remember(onBack, navController) {
                {
                    if (onBack != null) onBack(true)
                    else {
                        navController.popBackStack()
                    }
                }
            }

            SidlyBuyNowPromo(
                modifier = Modifier
                    .fillMaxSize()
                    .navigationBarsPadding(),
                onBuyClicked = onBuyClicked,
                onClose = onBackClicked
            )

        }
    }
}
