/*
 * The look of the buy-now screens, set by each app through the buyNowTheme CompositionLocal: plan
 * picker, best-offer badge, close icon, promo texts and checks, feedback cards.
 */
package com.garlero.buyui

import androidx.annotation.DrawableRes
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val yellow = Color(0xFFFFD338)

data class BuyNowAttributes(
    val planPickerContentTextColor: Color = Color.White,
    val bestOfferBackground: Color = yellow,
    val bestOfferContentColor: Color = Color.Black,
    val closeIconBackground: Color = Color.White.copy(alpha = 0.4f),
    val closeIconTint: Color = Color.White,
    val promoTitleFontWeightRegular: FontWeight = FontWeight.Normal,
    val promoTitleFontWeightBold: FontWeight = FontWeight.Bold,
    val descriptionFontWeight: FontWeight = FontWeight.Normal,
    val promoTitleFontSize: TextUnit = 16.sp,
    val descriptionFontSize: TextUnit = 12.sp,
    val promoTermsPrivacy3dPaddingBottom: Dp = 16.dp,
    val promoDrawCheckIcon: Boolean = true,
    val promoCheckIconColor: Color = yellow,
    val descriptionColor: Color = Color.White,
    @DrawableRes val promoPriceSelectedIcon: Int? = null,
    val planSelectedBorder: Color = yellow,
    val pickerBg: Color = Color.Transparent,
    val pickerBorder: Color = Color.Gray,
    @DrawableRes val pickerCheckIcon: Int? = null,
    val promoTextColor: Color = Color.White,
    val feedBackBackGroundColor: Color = Color.White.copy(alpha = 0.1f),
    val customColorOfHeaderBadgeText: Color? = null,
)

val sampleBuyNowTheme = BuyNowAttributes()

val buyNowTheme = staticCompositionLocalOf { sampleBuyNowTheme }
