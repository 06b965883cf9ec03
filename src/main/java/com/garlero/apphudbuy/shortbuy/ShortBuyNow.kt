/*
 * The short paywall: the app's header art (image, animation or video) fading into its gradient,
 * the header text, the bonus list, the offer picker on the given paywall (else the main one) and a
 * buy button, with privacy and terms links. Close calls onBack(false); a purchase that comes back
 * rewards the user once and calls onBack(true).
 */
package com.garlero.apphudbuy.shortbuy

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.garlero.apphudbuy.BuyNowRequestPremiumContentVM
import com.garlero.apphudbuy.billingVm
import com.garlero.apphudbuy.domain.PayWallData
import com.garlero.apphudbuy.extensions.getDefaultSelectedOffer
import com.garlero.apphudbuy.oneproduct.layout.OfferItemsNew
import com.garlero.apphudbuy.oneproduct.layout.utils.TrackBuyNowScreenShowClose
import com.garlero.buyui.buyNowTheme
import com.ixnerex.commonandroid.ui.components.VideoPlayer
import com.ixnerex.commonandroid.utils.MarketUtils
import com.ixnerex.commonandroid.utils.localActivity
import com.ixnerex.localize.R

@Composable
fun ShortBuyNow(
    onBack: (Boolean) -> Unit,
    vm: BuyNowRequestPremiumContentVM,
    data: ShortBuyNowUiData,
    paywallData: PayWallData?,
) {
    val billing = billingVm()
    val activity = localActivity.current
    val context = LocalContext.current
    val theme = buyNowTheme.current
    val mainPaywall by billing.paywallData.collectAsState()
    val tryForFreeText by billing.buyNowTryForFreeTextOnButtonEnabled.collectAsState()
    val payWall = paywallData ?: mainPaywall
    payWall?.paywall?.let { TrackBuyNowScreenShowClose(it) }
    val selectedOffer = remember(payWall) { mutableStateOf(payWall?.getDefaultSelectedOffer()) }
    val hasTrial = selectedOffer.value?.subsOffer?.hasTrial() == true

    Box(modifier = Modifier.fillMaxSize()) {
        val headerModifier = Modifier.fillMaxWidth().height(320.dp)
        when {
            data.videoResId != null && !LocalInspectionMode.current ->
                VideoPlayer(modifier = headerModifier, videoRawResId = data.videoResId, showVideoController = false, scaleType = 4)
            data.imgResId != null -> {
                val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(data.imgResId))
                LottieAnimation(composition, modifier = headerModifier, iterations = LottieConstants.IterateForever)
            }
            data.headerResId != null ->
                Image(painterResource(data.headerResId), null, modifier = headerModifier, contentScale = ContentScale.Crop)
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(colorStops = data.gradientColors))
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Bottom
        ) {
            Spacer(Modifier.height(240.dp))
            Text(
                stringResource(data.headerTextRes),
                color = Color.White,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(16.dp))
            data.bonusItems.forEach {
                Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Filled.Check, null, tint = theme.promoCheckIconColor, modifier = Modifier.size(20.dp))
                    Text(
                        stringResource(it),
                        modifier = Modifier.padding(start = 8.dp),
                        color = theme.descriptionColor,
                        fontSize = 15.sp
                    )
                }
            }
            data.downloadsTextResId?.let {
                Text(stringResource(it), color = Color.White, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 12.dp))
            }
            data.ratingText?.let { Text(it, color = Color.White, modifier = Modifier.padding(top = 4.dp)) }
            OfferItemsNew(
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                data = payWall,
                selectedOfferState = selectedOffer,
            )
            Button(
                onClick = {
                    selectedOffer.value?.let { offer ->
                        billing.purchase(activity, offer.product, offer.subsOffer?.offerToken) { result ->
                            if (result.purchase != null) {
                                vm.onUserRewarded()
                                vm.onUserRewarded = {}
                                onBack(true)
                            }
                        }
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(55.dp)
                    .then(data.mainButtonGradientModifier ?: Modifier),
                shape = RoundedCornerShape(40.dp)
            ) {
                Text(
                    stringResource(
                        if (hasTrial && (tryForFreeText || data.trialDependedTitle)) R.string.iap_start_trial_template_new
                        else R.string.btn_continue
                    ),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Row(
                modifier = Modifier.padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                Text(
                    stringResource(R.string.drawer_item_privacy),
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 12.sp,
                    modifier = Modifier.clickable { MarketUtils.openUrl(context, data.termsUrls.privacyUrl) }
                )
                Text(
                    stringResource(R.string.title_settings_terms),
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 12.sp,
                    modifier = Modifier.clickable { MarketUtils.openUrl(context, data.termsUrls.termsUrl) }
                )
            }
        }
        Icon(
            Icons.Filled.Close,
            contentDescription = "close icon",
            tint = theme.closeIconTint,
            modifier = Modifier
                .padding(16.dp)
                .size(32.dp)
                .background(theme.closeIconBackground, CircleShape)
                .clickable { onBack(false) }
                .padding(6.dp)
        )
    }
}
