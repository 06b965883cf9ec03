/*
 * Period and price helpers of the paywall: ISO 8601 billing periods parsed to threetenbp Periods,
 * their kind and length in days, price texts per period or for a lifetime purchase, and the
 * paywall's shortest-period and default-selected offers.
 */
package com.garlero.apphudbuy.extensions

import android.content.Context
import com.garlero.apphudbuy.domain.GarleroSubscriptionOfferDetails
import com.garlero.apphudbuy.domain.PayWallData
import com.garlero.apphudbuy.oneproduct.layout.SelectedOfferWrapper
import com.ixnerex.localize.R
import java.util.Locale
import org.threeten.bp.Period
import org.threeten.bp.format.DateTimeParseException

/** "P1W", "P1M", "P1Y"... to a Period; null for null or text that is no period. */
fun String?.toPeriod(): Period? = this?.let {
    try {
        Period.parse(it)
    } catch (e: DateTimeParseException) {
        null
    }
}

fun Period?.isWeekly(): Boolean = this != null && toTotalMonths() == 0L && days == 7

fun Period?.isMonthly(): Boolean = this != null && toTotalMonths() == 1L && days == 0

fun Period?.is3Monthly(): Boolean = this != null && toTotalMonths() == 3L && days == 0

fun Period?.is6Monthly(): Boolean = this != null && toTotalMonths() == 6L && days == 0

fun Period?.isYearly(): Boolean = this != null && toTotalMonths() == 12L && days == 0

/** A year counts 365 days and a month a twelfth of it. */
fun Period.toTotalDays(): Float = toTotalMonths() * 365f / 12f + days

fun Float.toPriceStringWith2DigitsAfterComma(): String = String.format(Locale.US, "%.2f", this)

/** "$0.77 / week"; a period of no known kind, or none, gives the price alone. */
fun Period?.toPriceTextPerPeriod(price: String, context: Context): String {
    val res = when {
        isWeekly() -> R.string.price_per_week_android
        isMonthly() -> R.string.price_per_month_android
        is3Monthly() -> R.string.price_per_3_month_android
        is6Monthly() -> R.string.price_per_6_month_android
        isYearly() -> R.string.price_per_year_android
        else -> return price
    }
    return context.getString(res, price)
}

fun String.toPriceTextForLifetime(context: Context): String = context.getString(R.string.iap_lifetime, this)

/** The subscription offer with the shortest recurring period: the one others are compared with. */
fun PayWallData.getMinimumPeriodOffer(): GarleroSubscriptionOfferDetails? =
    subsProducts.values.flatten().minByOrNull {
        it.nonTrialPricePhase()?.billingPeriod.toPeriod()?.toTotalDays() ?: Float.MAX_VALUE
    }

/** The product the paywall JSON names as "selected", else the first subscription, else the first one-time offer. */
fun PayWallData.getDefaultSelectedOffer(): SelectedOfferWrapper? {
    val offers = subsProducts.map { (product, offers) -> SelectedOfferWrapper(product, offers.firstOrNull(), null) } +
            oneTimeOffers.map { (product, offers) -> SelectedOfferWrapper(product, null, offers.firstOrNull()) }
    return offers.firstOrNull { it.product.productId == selected } ?: offers.firstOrNull()
}
