package com.garlero.apphudbuy.oneproduct.layout

import com.apphud.sdk.domain.ApphudProduct
import com.garlero.apphudbuy.domain.GarleroOneTimePurchaseOfferDetails
import com.garlero.apphudbuy.domain.GarleroSubscriptionOfferDetails

/** The offer the user picked on a paywall: a subscription offer or a one-time offer of one product. */
data class SelectedOfferWrapper(
    val product: ApphudProduct,
    val subsOffer: GarleroSubscriptionOfferDetails?,
    val oneTimeOffer: GarleroOneTimePurchaseOfferDetails?,
) {
    fun isSubs(): Boolean = subsOffer != null
}
