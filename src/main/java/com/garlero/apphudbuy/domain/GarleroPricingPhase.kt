/*
 * One pricing phase of a subscription offer, copied from the store: the ISO 8601 billing period,
 * the price in micros and its currency code.
 */
package com.garlero.apphudbuy.domain

import com.garlero.apphudbuy.extensions.toPeriod
import com.garlero.apphudbuy.extensions.toPriceStringWith2DigitsAfterComma
import com.garlero.apphudbuy.extensions.toTotalDays
import com.garlero.apphudbuy.oneproduct.layout.utils.toCurrency
import org.threeten.bp.Period

class GarleroPricingPhase(
    val billingCycleCount: Int?,
    val billingPeriod: String?,
    val formattedPrice: String?,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String?,
) {
    fun formattedPriceWithCurrency(): String =
        priceCurrencyCode.toCurrency() + (priceAmountMicros / 1_000_000f).toPriceStringWith2DigitsAfterComma()

    /**
     * This phase's price restated over [period]: by days when [weekly] (or when either period has
     * no whole months), else by months, so a year at 39.99 costs 3.33 a month and 0.77 a week.
     */
    fun pricePerPeriod(period: Period, weekly: Boolean): String {
        val own = billingPeriod.toPeriod() ?: return formattedPriceWithCurrency()
        val ratio = if (weekly || own.toTotalMonths() == 0L || period.toTotalMonths() == 0L) {
            period.toTotalDays() / own.toTotalDays()
        } else {
            period.toTotalMonths().toFloat() / own.toTotalMonths()
        }
        return priceCurrencyCode.toCurrency() +
                (priceAmountMicros / 1_000_000f * ratio).toPriceStringWith2DigitsAfterComma()
    }
}
