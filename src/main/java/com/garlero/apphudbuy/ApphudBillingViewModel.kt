/*
 * The app's billing state for its screens: premium access (Apphud's, or the app's hard-coded
 * override), the main, after-onboarding and promo paywalls converted for display, the remote flags
 * that decide which paywalls show, and purchases through the Apphud wrapper.
 */
package com.garlero.apphudbuy

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.apphud.sdk.domain.ApphudProduct
import com.apphud.sdk.domain.ApphudPurchaseResult
import com.garlero.apphudbuy.apphudwrapper.ApphudWrapper
import com.garlero.apphudbuy.domain.PayWallData
import com.garlero.apphudbuy.domain.converter.ApphudPaywalltoPayWallDataConverter
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ApphudBillingViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val billingConfig: BillingConfig,
    private val apphudWrapper: ApphudWrapper,
    private val converter: ApphudPaywalltoPayWallDataConverter,
) : ViewModel() {

    val userPremium: StateFlow<Boolean> = apphudWrapper.userPremium
        .map { it || billingConfig.isUserHardcodedPremium() }
        .stateIn(
            viewModelScope, SharingStarted.Eagerly,
            apphudWrapper.userPremium.value || billingConfig.isUserHardcodedPremium()
        )

    val paywallData: StateFlow<PayWallData?> = paywall(MAIN_PAYWALL)
    val paywallAfterOnboardingShortData: StateFlow<PayWallData?> = paywall(ONBOARDING_PAYWALL)
    val subsForPromoPaywall: StateFlow<PayWallData?> = paywall(PROMO_PAYWALL)

    private val remoteConfig = billingConfig.remoteConfig

    val showAfterOnboardingBuyNow: StateFlow<Boolean> = remoteConfig.showBuyNowAfterOnboarding()
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val buyNowTryForFreeTextOnButtonEnabled: StateFlow<Boolean> =
        remoteConfig.buyNowTryForFreeTextOnButtonEnabled()
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * The discount promo may follow a closed paywall when it has offers and the remote config asks
     * for it after the onboarding paywall, or once within the first hour after install.
     */
    val showDiscountBuyNow: StateFlow<Boolean> = combine(
        remoteConfig.showDiscountBuyNowAfterBuyNowOnboarding(),
        remoteConfig.showDiscountBuyNowOneTimeAfterMainBuyNowInFirstHour(),
        subsForPromoPaywall,
    ) { afterOnboarding, oneTimeInFirstHour, promo ->
        promo != null && promo.subsProducts.isNotEmpty() && (afterOnboarding ||
                (oneTimeInFirstHour && !context.isOneTimeDiscountBuyNowShown() && !context.isOneHourElapsedFromInstall()))
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    init {
        viewModelScope.launch { context.saveAppInstallTime() }
    }

    private fun paywall(identifier: String): StateFlow<PayWallData?> = apphudWrapper.paywalls
        .map { paywalls -> paywalls.firstOrNull { it.identifier == identifier }?.let(converter::toPaywallData) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    fun purchase(
        activity: Activity,
        product: ApphudProduct,
        offerToken: String?,
        onResult: (ApphudPurchaseResult) -> Unit
    ) = apphudWrapper.purchase(activity, product, offerToken, onResult)

    /** The one-time discount promo was shown: it is not offered again. */
    fun onDiscountBuyNowShown() {
        viewModelScope.launch { context.disconeOneTimeDiscountBuyNowShown() }
    }

    companion object {
        const val MAIN_PAYWALL = "main"
        const val ONBOARDING_PAYWALL = "onboarding"
        const val PROMO_PAYWALL = "promo"
    }
}
