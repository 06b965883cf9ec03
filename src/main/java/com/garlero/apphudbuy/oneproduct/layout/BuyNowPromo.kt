/*
 * The discount promo paywall: an animation over the app's gradient, the discount taken from the
 * offer's "disNN" tag (or the paywall's "discount" value), the bonus list, the full price struck
 * through beside the discounted one, and one buy button. Showing it spends the one-time discount.
 */
package com.garlero.apphudbuy.oneproduct.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.apphud.sdk.domain.ApphudProduct
import com.garlero.apphudbuy.disconeOneTimeDiscountBuyNowShown
import com.garlero.apphudbuy.domain.PayWallData
import com.garlero.apphudbuy.extensions.toPeriod
import com.garlero.apphudbuy.extensions.toPriceTextPerPeriod
import com.garlero.apphudbuy.getTagDiscountPercent
import com.garlero.apphudbuy.oneproduct.layout.utils.TrackBuyNowScreenShowClose
import com.garlero.buyui.buyNowTheme
import com.ixnerex.localize.R

/**
 * With null purchasesData the screen still shows, but with no title and no price, and with the buy
 * button disabled.
 */
@Composable
fun BuyNowPromo(
    modifier: Modifier = Modifier,
    purchasesData: PayWallData?,
    onPurchase: (ApphudProduct, String?) -> Unit,
    onClose: () -> Unit,
    uiData: PromoBuyNowUIData,
) {
    val theme = buyNowTheme.current
    val context = LocalContext.current
    // Tracking starts only once a paywall is present.
    purchasesData?.paywall?.let { TrackBuyNowScreenShowClose(it) }
    // Keyed on Unit, so disconeOneTimeDiscountBuyNowShown runs once when the promo enters
    // composition and not on each recomposition.
    LaunchedEffect(Unit) { context.disconeOneTimeDiscountBuyNowShown() }

    // Only the first subscription product of the paywall is used; with none, product and offers
    // are both null.
    val (product, offers) = purchasesData?.subsProducts?.entries?.firstOrNull()?.toPair() ?: (null to null)
    val offer = offers?.firstOrNull()
    // The tag discount wins. Otherwise the paywall's discount text must be a bare integer: "30"
    // gives 30, while "30%" gives null and the title is left out.
    val discount = offers?.getTagDiscountPercent() ?: purchasesData?.discount?.toIntOrNull()
    // The period comes from the offer's last pricing phase and labels the price in the row below.
    val period = offer?.pricingPhases?.lastOrNull()?.billingPeriod.toPeriod()
    // The composition is null until the raw resource loads, and the animation draws nothing until
    // then.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(uiData.lottieResource))

    // The gradient stops are spread from the array into the vararg colorStops.
    Box(modifier = modifier.background(Brush.verticalGradient(colorStops = *uiData.backgroundGradient))) {
        // The animation fills the top videoHeightFraction of the Box; the Column is drawn over it
        // and packs its content to the bottom.
        LottieAnimation(
            composition,
            modifier = Modifier.fillMaxWidth().fillMaxHeight(uiData.videoHeightFraction),
            iterations = LottieConstants.IterateForever,
            contentScale = uiData.videoScale,
        )
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp)
                .padding(bottom = theme.promoTermsPrivacy3dPaddingBottom),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title appears only when a discount percent is known.
            if (discount != null) {
                Text(
                    stringResource(R.string.onboarding_buy_title_with_discount, discount),
                    color = theme.promoTextColor,
                    fontSize = theme.promoTitleFontSize,
                    fontWeight = theme.promoTitleFontWeightBold,
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.height(16.dp))
            }
            // Each bonusList entry is a string resource shown as one row.
            uiData.bonusList.forEach {
                Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    if (theme.promoDrawCheckIcon) {
                        Icon(Icons.Filled.Check, null, tint = theme.promoCheckIconColor, modifier = Modifier.size(20.dp))
                    }
                    Text(
                        stringResource(it),
                        modifier = Modifier.padding(start = 8.dp),
                        color = theme.descriptionColor,
                        fontSize = theme.descriptionFontSize,
                        fontWeight = theme.descriptionFontWeight
                    )
                }
            }
            Spacer(Modifier.height(16.dp))
            // The price row needs an offer; a product with an empty offer list shows no price but
            // still enables the button.
            if (offer != null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // GarleroPricingPhase has no equals of its own, so this is an identity test.
                    // The last phase is struck through only when it is a different phase object
                    // from nonTrialPricePhase().
                    offer.pricingPhases?.lastOrNull()?.takeIf { it != offer.nonTrialPricePhase() }?.let {
                        Text(
                            it.formattedPriceWithCurrency(),
                            color = theme.promoTextColor.copy(alpha = 0.6f),
                            textDecoration = TextDecoration.LineThrough,
                            fontWeight = theme.promoTitleFontWeightRegular
                        )
                    }
                    // If nonTrialPricePhase() is null the price is an empty string, and when the
                    // period is of no known kind the whole text is then empty too.
                    Text(
                        period.toPriceTextPerPeriod(offer.nonTrialPricePhase()?.formattedPriceWithCurrency() ?: "", context),
                        modifier = Modifier.padding(start = 8.dp),
                        color = theme.promoTextColor,
                        fontWeight = theme.promoTitleFontWeightBold
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
            // The offer token is null when the product has no offer, and the click does nothing
            // while product is null.
            Button(
                onClick = { product?.let { onPurchase(it, offer?.offerToken) } },
                enabled = product != null,
                modifier = Modifier.fillMaxWidth().height(55.dp),
                shape = RoundedCornerShape(40.dp)
            ) {
                Text(stringResource(R.string.activate_discount))
            }
        }
        // Drawn last, so it sits above the animation and the Column at the Box's top start.
        // Clickable comes after the circle background and before the inner padding, so the whole
        // 32 dp circle takes taps.
        Icon(
            Icons.Filled.Close,
            contentDescription = "close icon",
            tint = theme.closeIconTint,
            modifier = Modifier
                .padding(16.dp)
                .size(32.dp)
                .background(theme.closeIconBackground, CircleShape)
                .clickable(onClick = onClose)
                .padding(6.dp)
        )
    }
}
