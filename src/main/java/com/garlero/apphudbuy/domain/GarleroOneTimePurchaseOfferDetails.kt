/*
 * The one-time (lifetime) offer of an in-app product, copied from the store.
 */
package com.garlero.apphudbuy.domain

import com.garlero.apphudbuy.extensions.toPriceStringWith2DigitsAfterComma
import com.garlero.apphudbuy.oneproduct.layout.utils.toCurrency

class GarleroOneTimePurchaseOfferDetails(
    val formattedPrice: String,
    val offerToken: String? = null,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String,
    val productId: String,
) {
    fun formattedPriceWithCurrency(): String =
        priceCurrencyCode.toCurrency() + (priceAmountMicros / 1_000_000f).toPriceStringWith2DigitsAfterComma()
}
