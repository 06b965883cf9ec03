/*
 * Shows the promo offer as a full-size screen padded above the navigation bar. Both buy and close
 * leave with a true result, through onBack or a back-stack pop. Buying also fires the view model's
 * reward callback once and then clears it, so a later purchase triggers nothing until a new
 * callback is set.
 */
package com.garlero.sidly.ui.buy.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.garlero.apphudbuy.BuyNowRequestPremiumContentVM

private class PromoNavigationContent(
    private val onBack: ((Boolean) -> Unit)?,
    // Navigation data
    private val navController: NavHostController,
    private val vm: BuyNowRequestPremiumContentVM
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Navigation happens before the reward runs. The callback is then replaced with an empty
        // lambda so it cannot fire twice.
        SidlyBuyNowPromo(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(),
            onBuyClicked = {
                onBack?.invoke(true) ?: navController.popBackStack()
                vm.onUserRewarded.invoke()
                vm.onUserRewarded = {}
            },
            onClose = {
                onBack?.invoke(true) ?: navController.popBackStack()
            }
        )
    }
}
