package com.garlero.buyui

import androidx.annotation.DrawableRes
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The check-mark yellow of the paywalls. */
val yellow = Color(0xFFFFC93C)

/** How an app styles its paywalls; each app provides its own through [buyNowTheme]. */
data class BuyNowAttributes(
    val planPickerContentTextColor: Color = Color.Black,
    val bestOfferBackground: Color = Color(0xFF7B61FF),
    val bestOfferContentColor: Color = Color.White,
    val closeIconBackground: Color = Color.White.copy(alpha = 0.4f),
    val closeIconTint: Color = Color.White,
    val promoTitleFontWeightRegular: FontWeight = FontWeight.Normal,
    val promoTitleFontWeightBold: FontWeight = FontWeight.Bold,
    val descriptionFontWeight: FontWeight = FontWeight.Normal,
    val promoTitleFontSize: TextUnit = 16.sp,
    val descriptionFontSize: TextUnit = 12.sp,
    val promoTermsPrivacy3dPaddingBottom: Dp = 50.dp,
    val promoDrawCheckIcon: Boolean = true,
    val promoCheckIconColor: Color = yellow,
    val descriptionColor: Color = Color.White,
    @DrawableRes val promoPriceSelectedIcon: Int = 0,
    val planSelectedBorder: Color = Color(0xFF7B61FF),
    val pickerBg: Color = Color.Transparent,
    val pickerBorder: Color = Color.Gray,
    @DrawableRes val pickerCheckIcon: Int = 0,
    val promoTextColor: Color = Color.White,
    val feedBackBackGroundColor: Color = Color.White.copy(alpha = 0.08f),
    /** The colour of the "PRO" badge of the one-product paywall; null: the theme's onBackground. */
    val customColorOfHeaderBadgeText: Color? = null,
)

val buyNowTheme = staticCompositionLocalOf { BuyNowAttributes() }

/** The attributes the paywall previews show. */
val sampleBuyNowTheme = BuyNowAttributes()
