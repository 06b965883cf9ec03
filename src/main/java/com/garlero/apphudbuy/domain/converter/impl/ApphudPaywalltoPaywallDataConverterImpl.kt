/*
 * Turns an Apphud paywall into `PayWallData`. Each product gets at most one subscription offer and
 * one one-time offer, each wrapped in a single-element list keyed by the product. Store pricing
 * phases are copied field by field into `GarleroPricingPhase`. The paywall's JSON supplies the
 * optional "selected" and "discount" strings. Products without a matching offer are left out of
 * each map, and the converter keeps no state between calls.
 */
package com.garlero.apphudbuy.domain.converter.impl

import com.android.billingclient.api.ProductDetails
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import com.apphud.sdk.domain.PricingPhase
import com.apphud.sdk.domain.SubscriptionOfferDetails
import com.garlero.apphudbuy.domain.PayWallData
import com.garlero.apphudbuy.domain.GarleroOneTimePurchaseOfferDetails
import com.garlero.apphudbuy.domain.GarleroPricingPhase
import com.garlero.apphudbuy.domain.GarleroSubscriptionOfferDetails
import com.garlero.apphudbuy.domain.converter.ApphudPaywalltoPayWallDataConverter

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class ApphudPaywalltoPaywallDataConverterImpl @Inject constructor() :
    ApphudPaywalltoPayWallDataConverter {

    /**
     * A JSON value that is missing or is not a string becomes null.
     */
    override fun toPaywallData(apphudPaywall: ApphudPaywall): PayWallData {
        return PayWallData(
            getBestSubsOffers(apphudPaywall),
            getOneTimeOffers(apphudPaywall),
            apphudPaywall,
            apphudPaywall.json?.get("selected") as? String,
            apphudPaywall.json?.get("discount") as? String,
        )
    }

    private fun getBestSubsOffers(
        apphudPaywall: ApphudPaywall
    ): Map<ApphudProduct, List<GarleroSubscriptionOfferDetails>> {
        // A product is dropped when it has no subscription offers or an empty list of them. A null
        // product list yields an empty map, and with a repeated product key `toMap` keeps the last
        // entry.
        return apphudPaywall.products?.mapNotNull { product ->
            val offers = product.subscriptionOfferDetails()?.let { childOffers ->
                getBestSubsOffer(childOffers)?.let { bestOffer ->
                    listOf(toGarleroSubscriptionOfferDetails(bestOffer, product.productId))
                }
            }
            offers?.let { product to it }
        }?.toMap() ?: emptyMap()
    }

    // Prefers the first offer that has an offer id, otherwise the first offer.
    private fun getBestSubsOffer(offers: List<SubscriptionOfferDetails>): SubscriptionOfferDetails? {
        return offers.firstOrNull { it.offerId != null }
            ?: offers.firstOrNull()
    }

    private fun toGarleroSubscriptionOfferDetails(
        details: SubscriptionOfferDetails,
        productId: String
    ): GarleroSubscriptionOfferDetails {
        // A missing phase list stays null instead of becoming empty, and missing offer tags become
        // an empty list.
        return GarleroSubscriptionOfferDetails(
            details.pricingPhases?.pricingPhaseList?.map { phase ->
                toGarleroPricingPhase(phase)
            },
            details.offerTags ?: emptyList(),
            details.basePlanId,
            details.offerId,
            details.offerToken,
            productId
        )
    }

    private fun toGarleroPricingPhase(phase: PricingPhase): GarleroPricingPhase {
        return GarleroPricingPhase(
            phase.billingCycleCount,
            phase.billingPeriod,
            phase.formattedPrice,
            phase.priceAmountMicros,
            phase.priceCurrencyCode
        )
    }

    private fun getOneTimeOffers(apphudPaywall: ApphudPaywall): Map<ApphudProduct, List<GarleroOneTimePurchaseOfferDetails>> {
        // Only products whose store details carry one-time purchase offer details end up in this
        // map, which leaves subscription products out.
        return apphudPaywall.products?.mapNotNull { product ->
            product.productDetails?.oneTimePurchaseOfferDetails?.let { offers ->
                product to listOf(toGarleroOneTimePurchaseOfferDetails(offers, product.productId))
            }
        }?.toMap() ?: emptyMap()
    }

    private fun toGarleroOneTimePurchaseOfferDetails(
        details: ProductDetails.OneTimePurchaseOfferDetails,
        productId: String
    ): GarleroOneTimePurchaseOfferDetails {
        return GarleroOneTimePurchaseOfferDetails(
            details.formattedPrice,
            null,
            details.priceAmountMicros,
            details.priceCurrencyCode,
            productId
        )
    }
}
