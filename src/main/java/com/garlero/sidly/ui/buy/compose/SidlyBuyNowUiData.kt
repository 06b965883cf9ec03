/*
 * The one-product paywall's content in this app: texts, benefit icons, the paywall video, five
 * random reviews, the trial timeline and the app's links.
 */
package com.garlero.sidly.ui.buy.compose

import androidx.compose.ui.unit.dp
import com.garlero.apphudbuy.oneproduct.layout.BuyNowUIData
import com.ixnerex.commonandroid.ui.components.PrivacyTermsUrls
import com.ixnerex.localize.R

/**
 * A top-level val, so it is built once when this file's class loads, and randomFeedbacks is read
 * only then. Strings come from the shared localize R, while drawables and the video come from the
 * app's own R and are named in full. benefitItems is a map keyed by drawable id, so two entries
 * with the same icon would keep only the later text. The timeline uses four icons and repeats
 * ic_buy_now_item_1 as the last. Privacy and terms links come from the shared defaults, and the
 * help link is fixed.
 */
val afterOnBoardingBuyNowUiData = BuyNowUIData(
    videoBgColor = OnboardingBgColor,
    headerResId = R.string.sidly_buynow_header,
    titleResId = R.string.onboarding_buy_title,
    benefitItems = mapOf(
        com.garlero.sidly.R.drawable.ic_buy_now_item_1 to R.string.onboarding_buy_bonus_item_0,
        com.garlero.sidly.R.drawable.ic_buy_now_item_2 to R.string.onboarding_buy_bonus_item_1,
        com.garlero.sidly.R.drawable.ic_buy_now_item_3 to R.string.onboarding_buy_bonus_item_2,
        com.garlero.sidly.R.drawable.ic_buy_now_item_4 to R.string.onboarding_buy_bonus_item_3,
    ),
    downloadsTextResId = R.string.iap_install_title,
    videoResId = com.garlero.sidly.R.raw.step_4,
    reviewsTextResId = R.string.iap_title,
    feedBacks = randomFeedbacks,
    trialTimelineIconsIds = listOf(
        com.garlero.sidly.R.drawable.ic_buy_now_item_5,
        com.garlero.sidly.R.drawable.ic_buy_now_item_6,
        com.garlero.sidly.R.drawable.ic_buy_now_item_7,
        com.garlero.sidly.R.drawable.ic_buy_now_item_1,
    ),
    appLogoResId = com.garlero.resources.R.drawable.ic_sidly,
    bottomTextResId = R.string.iap_footer,
    buttonBottomPadding = 16.dp,
    privacyUrl = PrivacyTermsUrls.default.privacyUrl,
    termsUrl = PrivacyTermsUrls.default.termsUrl,
    helpUrl = "https://garlero.com/help",
)
