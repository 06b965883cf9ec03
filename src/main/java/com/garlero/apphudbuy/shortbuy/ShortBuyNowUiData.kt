/*
 * Bundles the resources, colour stops and links a purchase screen is drawn from; only
 * gradientColors, bonusItems and headerTextRes are required, and the rest default to null, false
 * or PrivacyTermsUrls.default.
 */
package com.garlero.apphudbuy.shortbuy

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.ixnerex.commonandroid.ui.components.PrivacyTermsUrls

/**
 * Because two fields are arrays, the generated equals and hashCode compare them by reference.
 */
data class ShortBuyNowUiData(
    @DrawableRes val headerResId: Int? = null,
    val gradientColors: Array<Pair<Float, Color>>,
    val bonusItems: Array<Int>,
    @RawRes
    val videoResId: Int? = null,
    @StringRes val headerTextRes: Int,
    val mainButtonGradientModifier: Modifier? = null,
    @RawRes val imgResId: Int? = null,
    @StringRes val downloadsTextResId: Int? = null,
    val ratingText: String? = null,
    val termsUrls: PrivacyTermsUrls = PrivacyTermsUrls.default,
    val trialDependedTitle: Boolean = false,
)
