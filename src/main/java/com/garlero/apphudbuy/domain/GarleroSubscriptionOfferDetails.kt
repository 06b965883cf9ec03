/*
 * Reads one Google Play subscription offer held as a list of pricing phases and answers paywall
 * questions about it: which billing period it recurs on, whether it has a free trial, and how its
 * price compares with the paywall's shortest-period offer. Period checks always use the last
 * phase, while price work uses the first non-zero phase. `additionalPrice`, `discount` and
 * `getFullPriceForDiscount` each fetch the minimum-period offer from `PayWallData` and compare its
 * billing period with this offer's. When the two periods are equal, they return an empty string or
 * null. The class holds no mutable state.
 */
package com.garlero.apphudbuy.domain

import android.content.Context

import com.garlero.apphudbuy.extensions.getMinimumPeriodOffer
import com.garlero.apphudbuy.extensions.is3Monthly
import com.garlero.apphudbuy.extensions.is6Monthly
import com.garlero.apphudbuy.extensions.isMonthly
import com.garlero.apphudbuy.extensions.isWeekly
import com.garlero.apphudbuy.extensions.isYearly
import com.garlero.apphudbuy.extensions.toPeriod
import com.garlero.apphudbuy.extensions.toPriceStringWith2DigitsAfterComma
import com.garlero.apphudbuy.extensions.toPriceTextPerPeriod
import com.garlero.apphudbuy.extensions.toTotalDays
import com.garlero.apphudbuy.oneproduct.layout.utils.toCurrency

import org.threeten.bp.Period

/**
 * Plain holder built by the paywall converter; `pricingPhases` stays null when the store offer had
 * none, and every check below then sees a null period.
 */
class GarleroSubscriptionOfferDetails(
    val pricingPhases: List<GarleroPricingPhase>?,
    val offerTags: List<String>,
    val basePlanId: String?,
    val offerId: String?,
    val offerToken: String?,
    val productId: String
) {
    fun isMonthly(): Boolean {
        // The last pricing phase is the one Play Billing bills on repeat, so intro or trial phases
        // before it do not change the answer.
        return pricingPhases?.lastOrNull()?.billingPeriod.toPeriod().isMonthly()
    }

    fun isYearly(): Boolean {
        return pricingPhases?.lastOrNull()?.billingPeriod.toPeriod().isYearly()
    }

    fun is6Monthly(): Boolean {
        return pricingPhases?.lastOrNull()?.billingPeriod.toPeriod().is6Monthly()
    }

    fun is3Monthly(): Boolean {
        return pricingPhases?.lastOrNull()?.billingPeriod.toPeriod().is3Monthly()
    }

    fun isWeekly(): Boolean {
        return pricingPhases?.lastOrNull()?.billingPeriod.toPeriod().isWeekly()
    }

    /**
     * Restates this offer's price over the shortest offer's period through `pricePerPeriod`,
     * flagging weekly periods, and formats it with that period's suffix. Returns an empty string
     * when both share a billing period or either period fails to parse.
     */
    fun additionalPrice(payWallData: PayWallData?, context: Context): String {
        val minPeriodPhase = payWallData?.getMinimumPeriodOffer()?.nonTrialPricePhase()
        val fullPricePhase = nonTrialPricePhase()
        if (minPeriodPhase?.billingPeriod == fullPricePhase?.billingPeriod) {
            return ""
        }
        val fullPeriod: Period? = fullPricePhase?.billingPeriod.toPeriod()
        val minPeriod: Period? = minPeriodPhase?.billingPeriod.toPeriod()
        if (fullPeriod == null || minPeriod == null) {
            return ""
        }
        val minimumPeriodPrice = fullPricePhase?.pricePerPeriod(minPeriod, minPeriod.isWeekly()) ?: ""
        return minPeriod.toPriceTextPerPeriod(minimumPeriodPrice, context)
    }

    /**
     * Picks the first phase that is not free, so a paid intro phase is chosen before the recurring
     * one.
     */
    fun nonTrialPricePhase(): GarleroPricingPhase? {
        return pricingPhases?.firstOrNull { it.priceAmountMicros != 0L }
    }

    fun trialPricePhase(): GarleroPricingPhase? {
        return pricingPhases?.firstOrNull { it.priceAmountMicros == 0L }
    }

    fun hasTrial(): Boolean {
        return trialPricePhase() != null
    }

    // Percentage saved per day compared with the minimum-period offer.
    fun discount(paywallData: PayWallData): Int? {
        // Compares price per day, with a period of unknown length counted as one day. A 7-day
        // phase at 7,000,000 micros costs 1,000,000 a day, and a 365-day phase at 182,500,000
        // costs 500,000, which gives (1,000,000 − 500,000) / 1,000,000 × 100 = 50.
        val minPeriodPhase = paywallData.getMinimumPeriodOffer()?.nonTrialPricePhase()
        val fullPricePhase = nonTrialPricePhase()
        if (minPeriodPhase != null &&
            fullPricePhase?.billingPeriod != minPeriodPhase.billingPeriod
        ) {
            val price = fullPricePhase?.priceAmountMicros

            val monthlyPrice = price?.toFloat()
                ?.div(fullPricePhase?.billingPeriod.toPeriod()?.toTotalDays() ?: 1f)

            val minimumPeriodPrice = minPeriodPhase.priceAmountMicros.toFloat().div(
                minPeriodPhase.billingPeriod.toPeriod()?.toTotalDays() ?: 1f
            )

            if (monthlyPrice != null) {
                return ((minimumPeriodPrice - monthlyPrice) / minimumPeriodPrice * 100).toInt()
            }
        }
        return null
    }

    /**
     * Gives what this offer's period would cost at the shortest offer's daily rate, prefixed with
     * this offer's currency. A rate of 1,000,000 micros a day over 365 days becomes 365,000,000
     * micros, which is 365.00.
     */
    fun getFullPriceForDiscount(paywallData: PayWallData): String? {
        val minPeriodPhase = paywallData.getMinimumPeriodOffer()?.nonTrialPricePhase()
        val fullPricePhase = nonTrialPricePhase()
        if (minPeriodPhase != null &&
            fullPricePhase?.billingPeriod != minPeriodPhase.billingPeriod
        ) {
            val minPeriodPrice = minPeriodPhase.priceAmountMicros.toFloat().div(
                minPeriodPhase.billingPeriod.toPeriod()?.toTotalDays() ?: 1f
            )
            val currency = fullPricePhase?.priceCurrencyCode.toCurrency()
            // Prices are stored in micros.
            val price = minPeriodPrice
                .times(fullPricePhase?.billingPeriod.toPeriod()?.toTotalDays() ?: 1f)
                .div(1_000_000f)
                .toPriceStringWith2DigitsAfterComma()
            return "$currency$price"
        }
        return null
    }
}
