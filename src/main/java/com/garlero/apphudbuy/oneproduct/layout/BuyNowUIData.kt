/*
 * What an app puts on the one-product and promo paywalls: its texts, art, video, reviews, links
 * and colours.
 */
package com.garlero.apphudbuy.oneproduct.layout

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import com.garlero.apphudbuy.oneproduct.AppFeedback

/**
 * Resource ids and colours for the one-product paywall; the three URLs are required, and
 * mainButtonGradientModifier may be left null.
 */
class BuyNowUIData(
    val videoBgColor: Color,
    @StringRes val headerResId: Int,
    @StringRes val titleResId: Int,
    /** icon → text */
    val benefitItems: Map<Int, Int>,
    @StringRes val downloadsTextResId: Int,
    @RawRes val videoResId: Int,
    @StringRes val reviewsTextResId: Int,
    val feedBacks: List<AppFeedback>,
    val trialTimelineIconsIds: List<Int>,
    @DrawableRes val appLogoResId: Int,
    @StringRes val bottomTextResId: Int,
    val buttonBottomPadding: Dp,
    val mainButtonGradientModifier: Modifier? = null,
    val privacyUrl: String,
    val termsUrl: String,
    val helpUrl: String,
)

/**
 * One benefit row: a drawable and a string resource.
 */
class BottomBenefit(@DrawableRes val iconId: Int, @StringRes val textId: Int)

/**
 * backgroundGradient holds offset-to-colour stops passed to Brush.verticalGradient, so the offsets
 * run from 0 to 1. videoHeightFraction goes to fillMaxHeight as a fraction of the Box's height,
 * and each bonusList entry is a string resource.
 */
class PromoBuyNowUIData(
    val backgroundGradient: Array<Pair<Float, Color>>,
    @RawRes val lottieResource: Int,
    val videoHeightFraction: Float,
    val videoScale: ContentScale,
    val bonusList: Array<Int>,
)
