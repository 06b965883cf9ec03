/*
 * Draws a fixed-size TV loading indicator. A colored panel at the bottom holds a looping wave
 * animation whose height follows progress, and a looping TV animation is drawn over the whole box.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun LoadingTVAnimation(progress: Float = 0.5f) {
    // Both compositions are loaded from app assets and remembered, so recomposing with a new
    // progress value does not load them again.
    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("tv_animation_load.json"))
    val composition2 by rememberLottieComposition(LottieCompositionSpec.Asset("tv_animation_wave.json"))

    Box(
        modifier = Modifier
            .width(tvWidth)
            .height(tvHeight),
        contentAlignment = Alignment.Center
    ) {
        // Padding comes before height, so the 15 dp lies outside the 100 dp fill area. In the 160
        // dp box the panel is 130 dp wide.
        Box(
            modifier = Modifier
                .padding(15.dp)
                .fillMaxWidth()
                .height(waterMaxHeight)
                .background(MaterialTheme.colorScheme.primaryContainer)
                .align(Alignment.BottomCenter),
            contentAlignment = Alignment.TopStart
        ) {
            // Height scales with progress, so the default 0.5 gives 50 dp of wave from the panel
            // bottom. FillBounds stretches the frames to that size.
            LottieAnimation(
                composition = composition2,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(waterMaxHeight * progress)
                    .align(Alignment.BottomCenter),
                iterations = LottieConstants.IterateForever,
                contentScale = ContentScale.FillBounds
            )
        }

        // Declared after the panel, so Box draws it on top.
        LottieAnimation(
            composition = composition,
            modifier = Modifier
                .fillMaxSize(),
            iterations = LottieConstants.IterateForever
        )
    }
}

val tvHeight = 180.dp
val tvWidth = 160.dp
/**
 * Panel height reached at progress 1.
 */
val waterMaxHeight: Dp = 100.dp
