/*
 * Builds the app's Compose theme by nesting three layers around the caller's content. The outer
 * layer is a Material 2 theme with a dark palette, roboto typography and rounded shapes. Inside
 * it, composition locals style tabs, the text editor, the logo picker, the slider and the color
 * list. The innermost layer is a Material 3 theme with a matching dark scheme. The locals read
 * MaterialTheme.colors, so they must stay inside the Material 2 layer.
 */
package com.garlero.sidly.compose

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material.contentColorFor
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.garlero.chooselogo.fragments.ChooseLogoAppearance
import com.garlero.chooselogo.fragments.LocalLogoAppearanceProvider
import com.garlero.colorlist.ColorsListAppearance
import com.garlero.colorlist.LocalColorsListAppearance
import com.garlero.sidly.R
import com.garlero.textedit.compositionlocal.TextEditorColors
import com.garlero.textedit.compositionlocal.LocalTextEditorColors
import com.ixnerex.commonandroid.ui.components.RoundedTabAppearance
import com.ixnerex.commonandroid.ui.components.SliderAppearance
import com.ixnerex.commonandroid.ui.components.localRoundedTabAppearance
import com.ixnerex.commonandroid.ui.components.localSliderAppearance
import com.ixnerex.commonandroid.ui.dark2

/**
 * Fixed Material 2 palette that SidlyTheme always passes in. Colors not listed here keep their
 * darkColors defaults.
 */
private val DarkColorPalette = darkColors(
        primary = SidlyColors.purple,
        onPrimary = Color.White,
        primaryVariant = SidlyColors.purple,
        secondary = SidlyColors.generalDark,
        secondaryVariant = SidlyColors.sidlyDark2,
        background = SidlyColors.windowBack,
        onSecondary = Color.White,
        onBackground = Color.White,
        surface = SidlyColors.windowBack
)

private val LightColorPalette = lightColors()

/**
 * Corner radii for Material 2 small, medium and large components, passed as the theme's shapes.
 */
val Shapes = Shapes(
        small = RoundedCornerShape(4.dp),
        medium = RoundedCornerShape(8.dp),
        large = RoundedCornerShape(16.dp)
)

/**
 * Built once at file level because it uses only fixed SidlyColors values and no theme lookups.
 */
private val sidlySliderAppearance = SliderAppearance(allBackgroundColor = SidlyColors.windowBack,
        selectedBackgroundColor = SidlyColors.pixieDark3,
        thumbColor = SidlyColors.purple,
        thumbStrokeColor = Color.White)

/**
 * The regular face has no weight argument, so it serves as Normal weight. Typography(roboto)
 * applies this family to every Material 2 text style.
 */
private val roboto = FontFamily(
        Font(R.font.roboto_regular),
        Font(R.font.roboto_bold, FontWeight.Bold),
        Font(R.font.roboto_medium, FontWeight.Medium)
)

/**
 * Material 3 counterpart of DarkColorPalette, so components from either library get the same
 * purple, background and surface colors.
 */
private val DarkColorScheme = darkColorScheme(
        primary = SidlyColors.purple,
        onPrimary = Color.White,
        primaryContainer = SidlyColors.sidlyDark3,
        onPrimaryContainer = Color.White,
        secondary = SidlyColors.generalDark,
        onSecondary = Color.White,
        background = SidlyColors.windowBack,
        onBackground = Color.White,
        surface = SidlyColors.windowBack,
        onSurface = Color.White,
)

/**
 * darkTheme defaults to the system setting but only chooses the tab background; both color
 * palettes are dark whatever its value.
 */
@Composable
fun SidlyTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    MaterialTheme(
            colors = DarkColorPalette,
            typography = Typography(roboto),
            shapes = Shapes
    ) {
        // These lookups resolve against DarkColorPalette because they run inside the Material 2
        // theme. For example, contentColorFor(primary) returns onPrimary, which is White, and the
        // tab title uses onSurface at 60 percent alpha.
        CompositionLocalProvider(
                localRoundedTabAppearance provides RoundedTabAppearance(
                        background = if (darkTheme) SidlyColors.windowBack else MaterialTheme.colors.background,
                        selectedTabBackground = MaterialTheme.colors.primary,
                        selectedTabTitleColor = MaterialTheme.colors.contentColorFor(MaterialTheme.colors.primary),
                        tabTitleColor = MaterialTheme.colors.contentColorFor(MaterialTheme.colors.surface).copy(alpha = 0.6f),
                        disableTabBackground = SidlyColors.pixieGrayColor.copy(alpha = 0.1f)),
                LocalTextEditorColors provides TextEditorColors(
                        Color.Transparent,
                        MaterialTheme.colors.primary,
                        MaterialTheme.colors.surface),
                LocalLogoAppearanceProvider provides ChooseLogoAppearance(
                        innerCircleColor = dark2,
                        gradientColor1 = dark2,
                        gradientColor2 = dark2,
                        strokeColor = SidlyColors.purple,
                        stripeColor = Color.White,
                        imageIcon = R.drawable.img_empty_logo),
                localSliderAppearance provides sidlySliderAppearance,
                LocalColorsListAppearance provides ColorsListAppearance(iconSelectedResId = R.drawable.ic_selected_item)
        ) {
            // Innermost layer, so Material 3 components in content get DarkColorScheme and the
            // default Material 3 typography rather than roboto.
            androidx.compose.material3.MaterialTheme(
                    colorScheme = DarkColorScheme,
                    typography = androidx.compose.material3.Typography()
            ) {
                content()
            }
        }
    }
}
