/*
 * The offer picker of the paywalls (one row per subscription or one-time offer), the trial
 * timeline, and the layouts' preview contents.
 */
package com.garlero.apphudbuy.oneproduct.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garlero.apphudbuy.domain.GarleroSubscriptionOfferDetails
import com.garlero.apphudbuy.domain.PayWallData
import com.garlero.apphudbuy.extensions.toPeriod
import com.garlero.apphudbuy.extensions.toPriceTextPerPeriod
import com.garlero.buyui.SkuItemNew
import com.ixnerex.localize.R

/**
 * Subscription rows come first, then lifetime rows, each in map order, with one row per product
 * built from its first offer. A row is selected when its product equals the selected product, and
 * null data leaves the column empty.
 */
@Composable
fun OfferItemsNew(
    modifier: Modifier = Modifier,
    data: PayWallData?,
    selectedOfferState: MutableState<SelectedOfferWrapper?>,
) {
    val context = LocalContext.current
    Column(modifier = modifier) {
        data?.subsProducts?.forEach { (product, offers) ->
            val offer = offers.firstOrNull() ?: return@forEach
            // The row prices the offer's non-trial phase; the trial shows only as trialText.
            val phase = offer.nonTrialPricePhase()
            // For a phase billed "P1M" at 4.99, the right text is that price in the per-month
            // string. A discount of 20 shows as "-20%", while 0 or null shows no badge.
            SkuItemNew(
                title = stringResource(offer.periodTitle()),
                rightText = phase?.billingPeriod.toPeriod()
                    .toPriceTextPerPeriod(phase?.formattedPriceWithCurrency() ?: "", context),
                subTitle = offer.additionalPrice(data, context),
                selected = selectedOfferState.value?.product == product,
                onClick = { selectedOfferState.value = SelectedOfferWrapper(product, offer, null) },
                discount = offer.discount(data)?.takeIf { it > 0 }?.let { "-$it%" },
                trialText = offer.trialPricePhase()?.billingPeriod.toPeriod()?.let {
                    // Only the days field is shown: "P3D" gives 3, and "P1W" gives 7 because
                    // Period.parse turns weeks into days.
                    stringResource(R.string.n_days_trial, it.days)
                },
            )
        }
        data?.oneTimeOffers?.forEach { (product, offers) ->
            val offer = offers.firstOrNull() ?: return@forEach
            // Lifetime rows show the one-time price built from micros and a fixed subtitle, with
            // no discount and no trial.
            SkuItemNew(
                title = stringResource(R.string.lifetime),
                rightText = offer.formattedPriceWithCurrency(),
                subTitle = stringResource(R.string.iap_one_time),
                selected = selectedOfferState.value?.product == product,
                onClick = { selectedOfferState.value = SelectedOfferWrapper(product, null, offer) },
            )
        }
    }
}

/**
 * The first matching check wins, and an offer that matches none of them gets the yearly title.
 */
private fun GarleroSubscriptionOfferDetails.periodTitle(): Int = when {
    isWeekly() -> R.string.iap_weekly
    isMonthly() -> R.string.iap_monthly
    is3Monthly() -> R.string.monthly_3
    is6Monthly() -> R.string.monthly_6
    else -> R.string.iap_yearly
}

/** The trial's steps: today, the reminder, the first charge; each icon goes with its day's texts. */
@Composable
fun TimeLine(ids: List<Int>) {
    // Title and subtitle pairs for four steps, shown in this order.
    val days = listOf(
        R.string.onboarding_buy_day_0_title to R.string.onboarding_buy_day_0_subtitle,
        R.string.onboarding_buy_day_1_title to R.string.onboarding_buy_day_1_subtitle,
        R.string.onboarding_buy_day_2_title to R.string.onboarding_buy_day_2_subtitle,
        R.string.onboarding_buy_day_3_title to R.string.onboarding_buy_day_3_subtitle,
    )
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        // zip stops at the shorter list: three icons show only the first three steps, and icons
        // past the fourth are ignored.
        ids.zip(days).forEach { (icon, texts) ->
            Row {
                Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(32.dp))
                Column(Modifier.padding(start = 16.dp)) {
                    Text(stringResource(texts.first), fontSize = 17.sp, fontWeight = FontWeight.Bold)
                    Text(stringResource(texts.second), fontSize = 14.sp)
                }
            }
        }
    }
}

/**
 * Preview helpers with fixed contents; the rating preview always shows 4.8.
 */
@Composable
fun BuyNowPreviewContent() = PlayStore()

@Composable
fun StarsRatingPreviewContent() = StarsRatingMode(text = "4.8")
