/*
 * Chooses which purchase screen to show. After onboarding it shows a single-product screen that
 * forwards a reward to the view model and closes with goBack(true), while a back request closes
 * with goBack(false). Otherwise it shows a short purchase screen with a two-color gradient, four
 * bonus descriptions, a raw circle asset and localized header and button text, and it passes
 * goBack through directly.
 */
package com.garlero.sidly.ui.buy.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garlero.apphudbuy.BuyNowRequestPremiumContentVM
import com.garlero.apphudbuy.oneproduct.OneProductBuyNow
import com.garlero.apphudbuy.shortbuy.ShortBuyNow
import com.garlero.apphudbuy.shortbuy.ShortBuyNowUiData
import com.ixnerex.localize.R

@Composable
internal fun BuyNowBody(
    afterOnboarding: Boolean,
    goBack: (Boolean) -> Unit,
    vm: BuyNowRequestPremiumContentVM
) {
    if (afterOnboarding) {
        // remember keeps one back-request lambda instance across recompositions.
        OneProductBuyNow(
            onUserRewarded = {
                vm.onUserRewarded.invoke()
                // the reward callback fires only once
                vm.onUserRewarded = {}
                goBack(true)

            },
            onBackRequest = remember { { goBack(false) } },
            uiData = afterOnBoardingBuyNowUiData
        )
    } else {

        // The gradient holds the first color from 0 to 0.3 and the last color from 0.6 to 1, so
        // the colors blend only between 0.3 and 0.6.
        ShortBuyNow(
            closeClicked = goBack, buyNowRequestPremiumContentVM = vm,
            uiData = ShortBuyNowUiData(
                fontFamily = R.font.montserrat,
                gradient = arrayOf(
                    0f to gradientColors.first(),
                    .3f to gradientColors.first(),
                    .6f to gradientColors.last(),
                    1f to gradientColors.last()
                ),
                descriptions = arrayOf(
                    R.string.sidly_buy_now_bonus_1,
                    R.string.sidly_buy_now_bonus_2,
                    R.string.sidly_buy_now_bonus_3,
                    R.string.sidly_buy_now_bonus_4,
                ),
                asets = com.garlero.sidly.R.raw.buy_now_circle,
                headerTest = R.string.sidly_buynow_header,
                buttonText = R.string.sidly_buy_continue,

                )
        )

    }
}
