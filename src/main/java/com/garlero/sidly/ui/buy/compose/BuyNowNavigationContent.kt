/*
 * Hosts the buy-now screen as a composable navigation destination and picks one of two paywall
 * layouts by whether it follows onboarding. Both layouts share one back handler, goBack. When it
 * gets a false result after onboarding and the discount flag is on, it replaces this destination
 * with the promo route. Otherwise it hands the result to onBack, or pops the back stack when no
 * onBack is given. Purchases go through the shared view model, and the screens read their styling
 * from the theme provided around them.
 */
package com.garlero.sidly.ui.buy.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garlero.apphudbuy.BuyNowRequestPremiumContentVM
import com.garlero.apphudbuy.oneproduct.OneProductBuyNow
import com.garlero.apphudbuy.shortbuy.ShortBuyNow
import com.garlero.apphudbuy.shortbuy.ShortBuyNowUiData
import com.garlero.buyui.buyNowTheme
import com.garlero.sidly.ui.home.compose.nav.SidlyScreen
import com.ixnerex.localize.R

/**
 * Implements a composable function type, so an instance can be passed as screen content and drawn
 * by calling it.
 */
private class BuyNowNavigationContent(
    private val entry: NavBackStackEntry,
    private val afterOnboarding: Boolean,

    // Navigation data
    private val navController: NavHostController,
    private val onBack: ((Boolean) -> Unit)?,
    private val showDiscountBuyNow: State<Boolean>,
    private val vm: BuyNowRequestPremiumContentVM
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val requestPremiumContent = entry.arguments?.getBoolean("premiumContentRequested") ?: false

        // Remembered with no keys, so the lambda is built once per composition. It still reads
        // showDiscountBuyNow.value each time it runs, so it sees the latest flag. For example, a
        // false result after onboarding with the flag true opens the promo and removes BuyNow from
        // the stack, so back skips it.
        val goBack: (Boolean) -> Unit = remember {
            { success: Boolean ->
                if (!success && afterOnboarding && showDiscountBuyNow.value) {
                    navController.navigate(SidlyScreen.BuyNowPromo.route) {
                        popUpTo(SidlyScreen.BuyNow.route) {
                            inclusive = true
                        }
                    }
                } else {
                    // invoke returns Unit, which is never null, so popBackStack runs only when
                    // onBack itself is null.
                    onBack?.invoke(afterOnboarding) ?: navController.popBackStack()
                }
            }
        }


        Box(
            modifier = Modifier
                .statusBarsPadding()
                .background(MaterialTheme.colors.background),
            contentAlignment = Alignment.TopStart
        ) {
            // Anything inside that reads buyNowTheme gets the Sidly theme.
            CompositionLocalProvider(
                buyNowTheme provides sidlyBuyNowTheme
            ) {
                if (afterOnboarding) {
                    OneProductBuyNow(
                        buyAction = OneProductPurchaseAction(vm = vm, goBack = goBack),
                        closeAction = remember { OneProductCloseAction(goBack = goBack) },
                        oneProductUiData = afterOnBoardingBuyNowUiData
                    )
                } else {
                    // The gradient holds the first color from 0 to 0.3, blends between 0.3 and
                    // 0.6, and holds the last color from 0.6 to 1.
                    ShortBuyNow(
                        close = goBack,
                        uiData = ShortBuyNowUiData(
                            buyButtonBackgroundColorId = com.garlero.buycommon.R.color.green,
                            background = arrayOf(
                                0f to gradientColors.first(),
                                0.3f to gradientColors.first(),
                                0.6f to gradientColors.last(),
                                1f to gradientColors.last()
                            ),
                            descriptions = arrayOf(
                                R.string.sidly_buy_now_bonus_1,
                                R.string.sidly_buy_now_bonus_2,
                                R.string.sidly_buy_now_bonus_3,
                                R.string.sidly_buy_now_bonus_4
                            ),
                            lottieAnimation = com.garlero.sidly.R.raw.buy_now_circle,
                            annotatedTextId = R.string.sidly_buynow_header,
                            buyButtonTextColorId = R.color.white
                        ),
                        buyProcessor = vm
                    )
                }
            }
        }
    }
}
