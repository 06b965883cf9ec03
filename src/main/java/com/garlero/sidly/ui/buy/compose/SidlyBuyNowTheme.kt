/*
 * Maps Sidly's palette, font weights, sizes, padding and drawables onto the shared
 * BuyNowAttributes used by the buy UI library. It also defines one standalone background color.
 */
package com.garlero.sidly.ui.buy.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garlero.buyui.BuyNowAttributes
import com.garlero.buyui.yellow
import com.garlero.sidly.R
import com.garlero.sidly.compose.SidlyColors

/**
 * The selected price and picker rows use separate drawables. The close icon is solid white over a
 * white background at 40% alpha.
 */
val sidlyBuyNowTheme = BuyNowAttributes(
    planPickerContentTextColor = SidlyColors.sidlyDark2,
    bestOfferBackground = SidlyColors.purple,
    bestOfferContentColor = SidlyColors.sidlyDark2,
    closeIconBackground = Color.White.copy(alpha = 0.4f),
    closeIconTint = Color.White,
    promoTitleFontWeightRegular = FontWeight.Normal,
    promoTitleFontWeightBold = FontWeight.Bold,
    descriptionFontWeight = FontWeight.Normal,
    promoTitleFontSize = 16.sp,
    descriptionFontSize = 12.sp,
    promoTermsPrivacy3dPaddingBottom = 50.dp,
    promoDrawCheckIcon = true,
    promoCheckIconColor = yellow,
    descriptionColor = SidlyColors.windowBack,
    promoPriceSelectedIcon = R.drawable.ic_buy_selected,
    planSelectedBorder = SidlyColors.purple,
    pickerBg = Color.Transparent,
    pickerBorder = SidlyColors.sidlyDark2,
    pickerCheckIcon = R.drawable.ic_buy_not_selected,
    promoTextColor = SidlyColors.windowBack,
)
/**
 * ARGB literal: FF makes it fully opaque, and 1B2432 is a dark blue-grey. It is not part of
 * sidlyBuyNowTheme.
 */
val OnboardingBgColor = Color(0xFF1B2432)
