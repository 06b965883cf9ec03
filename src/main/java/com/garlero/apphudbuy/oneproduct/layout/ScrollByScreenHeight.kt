/*
 * Animates a scroll down by 90% of screenHeight, read as dp and converted to whole pixels.
 */
package com.garlero.apphudbuy.oneproduct.layout

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal suspend fun scrollByScreenHeight(
    density: Density,
    scrollState: ScrollState,
    screenHeight: Float,
    ) {
    val dp = 0.9f * screenHeight
    // E.g. screenHeight 800 gives 720 dp, or 1440 px at density 2.
    val scrollValue = with(density) { Dp(dp).toPx().toInt() }
    scrollState.animateScrollTo(scrollState.value + scrollValue)
}
