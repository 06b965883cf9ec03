/*
 * One Apphud paywall as the paywall screens show it: for each product its best subscription offer
 * or its one-time offer, the paywall itself (for show/close tracking) and the paywall JSON's
 * "selected" product id and "discount" text.
 */
package com.garlero.apphudbuy.domain

import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct

class PayWallData(
    val subsProducts: Map<ApphudProduct, List<GarleroSubscriptionOfferDetails>>,
    val oneTimeOffers: Map<ApphudProduct, List<GarleroOneTimePurchaseOfferDetails>>,
    val paywall: ApphudPaywall,
    val selected: String?,
    val discount: String?,
)
