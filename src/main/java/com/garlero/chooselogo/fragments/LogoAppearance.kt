package com.garlero.chooselogo.fragments

import androidx.annotation.DrawableRes
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.garlero.chooselogo.R

/**
 * Colours and pictures of the logo screens. The theme gives the first six; the chooseLogo* values
 * the screens read follow from them unless given.
 */
data class ChooseLogoAppearance(
    val innerCircleColor: Color,
    val gradientColor1: Color,
    val gradientColor2: Color,
    val strokeColor: Color,
    val stripeColor: Color,
    @DrawableRes val imageIcon: Int,
    val chooseLogoHeaderBG: Color = gradientColor1,
    val chooseLogoBG: Color = gradientColor2,
    val chooseLogoFooterBG: Color = innerCircleColor,
    val chooseLogoAccent: Color = strokeColor,
    val chooseLogoTextColor: Color = stripeColor,
    @DrawableRes val chooseLogoEmpty: Int = imageIcon,
    @DrawableRes val chooseLogoImportGallery: Int = R.drawable.ic_logo_import_gallery,
)

val LocalLogoAppearanceProvider = staticCompositionLocalOf<ChooseLogoAppearance> {
    error("No ChooseLogoAppearance provided")
}
