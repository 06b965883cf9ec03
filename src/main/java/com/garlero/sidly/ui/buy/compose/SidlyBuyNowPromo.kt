/*
 * Shows the promo paywall. It reads offered subscriptions from the billing view model and passes
 * purchases back through it. It sets up the promo layout's gradient, animation, video sizing and
 * bonus texts. The parent hears back only on a successful purchase or on close.
 */
package com.garlero.sidly.ui.buy.compose

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import com.apphud.sdk.domain.ApphudProduct
import com.garlero.apphudbuy.billingVm
import com.garlero.apphudbuy.oneproduct.layout.BuyNowPromo
import com.garlero.apphudbuy.oneproduct.layout.PromoBuyNowUIData
import com.ixnerex.commonandroid.utils.localActivity
import com.ixnerex.localize.R

@Composable
fun SidlyBuyNowPromo(
    modifier: Modifier = Modifier,
    onBuyClicked: () -> Unit = {},
    onClose: () -> Unit = {}
) {
    val activity = localActivity.current
    val vm = billingVm()
    // Collecting as state makes the layout recompose when the promo product list changes.
    val subs = vm.subsForPromoPaywall.collectAsState()
    // Keyed on vm, activity and the callback, so recompositions reuse the same lambda until one of
    // them changes.
    val onPurchase = remember(vm, activity, onBuyClicked) {
        { product: ApphudProduct, offerToken: String? ->
            vm.purchase(activity, product, offerToken) { result ->
                if (result.purchase != null) {
                    // Runs only when the result holds a purchase. A failed or cancelled purchase
                    // calls nothing here.
                    onBuyClicked()
                }
            }
        }
    }

    BuyNowPromo(
        modifier = modifier,
        purchasesData = subs.value,
        onPurchase = onPurchase,
        onClose = onClose,
        uiData = PromoBuyNowUIData(
            backgroundGradient = listOf(
                MaterialTheme.colors.background.copy(0f),
                MaterialTheme.colors.background
            ).let {
                // Stops run transparent from 0 to 0.2, fade to opaque background by 0.5, then stay
                // solid to 1.
                arrayOf(
                    0f to it.first(),
                    0.2f to it.first(),
                    0.5f to it.last(),
                    1f to it.last()
                )
            },
            lottieResource = com.garlero.apphudbuy.R.raw.promo_buy,
            videoHeightFraction = 0.5f,
            videoScale = ContentScale.FillWidth,
            bonusList = arrayOf(
                R.string.sidly_buy_now_bonus_4,
                com.garlero.apphudbuy.R.string.gif_buy_now_bonus_2,
                R.string.onboarding_buy_bonus_item_2,
                R.string.onboarding_buy_bonus_item_3,
            )
        ),
    )
}
