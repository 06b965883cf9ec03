// Stand-in for Google Play Billing's ProductDetails (com.android.billingclient:billing), which the
// registry here does not serve: only the members the app calls. Built by the Apphud stand-in from
// its small product data set.
package com.android.billingclient.api

class ProductDetails(
    val productId: String,
    val productType: String,
    val title: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
) {
    class OneTimePurchaseOfferDetails(
        val formattedPrice: String,
        val priceAmountMicros: Long,
        val priceCurrencyCode: String,
    )

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }
}
