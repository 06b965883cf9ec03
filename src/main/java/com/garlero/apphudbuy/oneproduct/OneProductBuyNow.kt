/*
 * Binds the one-product paywall layout to the billing view model's after-onboarding paywall and
 * its try-for-free flag, and turns a chosen product into a purchase.
 */
package com.garlero.apphudbuy.oneproduct

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.garlero.apphudbuy.billingVm
import com.garlero.apphudbuy.oneproduct.layout.BuyNowUIData
import com.garlero.apphudbuy.oneproduct.layout.OneProductBuyNowLayout
import com.ixnerex.commonandroid.utils.localActivity

/**
 * The one-product paywall shown after onboarding, on the after-onboarding paywall's offers.
 * onUserRewarded runs only when a purchase comes back.
 */
@Composable
fun OneProductBuyNow(
    onUserRewarded: () -> Unit,
    onBackRequest: () -> Unit,
    uiData: BuyNowUIData,
) {
    val vm = billingVm()
    val activity = localActivity.current
    // This is null until Apphud loads the onboarding paywall, and the layout gets null in the
    // meantime.
    val data by vm.paywallAfterOnboardingShortData.collectAsState()
    val tryForFreeText by vm.buyNowTryForFreeTextOnButtonEnabled.collectAsState()
    // A result that carries no purchase calls nothing, so the paywall stays open.
    OneProductBuyNowLayout(
        onClose = onBackRequest,
        onMakePurchase = { product, offerToken ->
            vm.purchase(activity, product, offerToken) { result ->
                if (result.purchase != null) onUserRewarded()
            }
        },
        buyNowUIData = uiData,
        data = data,
        buyNowTryForFreeTextOnButtonEnabled = tryForFreeText,
    )
}
