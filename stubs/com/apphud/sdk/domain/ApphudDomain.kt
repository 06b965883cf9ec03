// Stand-in for the Apphud SDK's domain classes (com.apphud:ApphudSDK-Android, com.apphud.sdk.domain),
// not used from a registry here: only the members the app calls. Instances come from the stand-in's
// small data set (StandInCatalog).
package com.apphud.sdk.domain

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

data class ApphudPaywall(
    val identifier: String,
    val name: String,
    val json: Map<String, Any>?,
    val products: List<ApphudProduct>?,
)

data class ApphudProduct(
    val productId: String,
    val name: String?,
    val productDetails: ProductDetails?,
    private val offers: List<SubscriptionOfferDetails>?,
) {
    fun subscriptionOfferDetails(): List<SubscriptionOfferDetails>? = offers
}

class SubscriptionOfferDetails(
    val pricingPhases: PricingPhases?,
    val basePlanId: String?,
    val offerId: String?,
    val offerToken: String?,
    val offerTags: List<String>?,
)

class PricingPhases(val pricingPhaseList: List<PricingPhase>?)

class PricingPhase(
    val billingPeriod: String?,
    val priceCurrencyCode: String?,
    val formattedPrice: String?,
    val priceAmountMicros: Long,
    val recurrenceMode: Int?,
    val billingCycleCount: Int?,
)

class ApphudSubscription(val productId: String, val isActive: Boolean)

class ApphudError(val message: String)

class ApphudPurchaseResult(
    val subscription: ApphudSubscription?,
    val purchase: Purchase?,
    val error: ApphudError?,
)
