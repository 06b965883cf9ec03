/*
 * Shows a color list with an optional opacity slider, and converts text and canvas style values to
 * and from a 0..1 slider fraction. The color list and the slider get the same ColorState, and the
 * slider both reads and writes its opacity. Each conversion pair is a linear map and its inverse:
 * fraction = (value - min) / (max - min), and value = fraction * (max - min) + min. No function
 * clamps, so inputs outside the stated ranges give fractions below 0 or above 1.
 */
package com.garlero.textedit

import android.util.Log
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garlero.colorlist.ColorListContainer
import com.garlero.colorlist.ColorState
import com.garlero.engine.model.GradientColor
import com.ixnerex.commonandroid.ui.components.ValueSliderM3
import com.ixnerex.localize.R

@Composable
fun ColorsContent(
    modifier: Modifier = Modifier,
    state: ColorState,
    needRegister: Boolean = false,
    haveGradient: Boolean = true,
    haveColor: Boolean = true,
    listState: LazyListState = rememberLazyListState()
) {
    // needRegister: the colour must stay set (the fill), so no "no colour" swatch; haveColor: a
    // colour is set, so its opacity can be changed
    Column(modifier.fillMaxWidth()) {
        ColorListContainer(colors = GradientColor.colors, colorState = state, useNoColor = !needRegister, disableGradient = !haveGradient, state = listState)
        if (haveColor) {
            Spacer(modifier = Modifier.height(16.dp))
            ValueSliderM3(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                value = state.opacity,
                label = stringResource(id = R.string.opacity),
                valueFormatter = remember {
                    { value: Float -> "${(value * 100).toInt()}%" }
                },
                onChange = remember(state) {
                    { value: Float ->
                        state.opacity = value
                        Log.d("ColorsContainer", "ColorsContainer progress: $value")
                    }
                }
            )
        }
    }
}

/**
 * Font size: 10f..256f => 0f..1f
 */
fun Float.textSizeToPercent(): Float {
    // For example, 133f gives (133 - 10) / 246 = 0.5, and 5f gives a negative fraction.
    return (this - TEXT_SIZE_MIN) / (TEXT_SIZE_MAX - TEXT_SIZE_MIN)
}

/**
 * Font size: 0f..1f => 10f..256f
 */
fun Float.percentToTextSize(): Float {
    // Inverse of textSizeToPercent: 0.5 gives 0.5 * 246 + 10 = 133f.
    return this * (TEXT_SIZE_MAX - TEXT_SIZE_MIN) + TEXT_SIZE_MIN
}

/**
 * Line spacing: -100%..100%
 */
fun Int.lineSpacingToPercent(): Float {
    // The Int range of 200 steps maps to 0..1: -100 gives 0, 0 gives 0.5 and 100 gives 1.
    return (this + 100f) / 200f
}

/**
 * -100%..100%
 */
fun Float.percentToTextLineSpacing(): Int {
    // For fractions of 0 or more, toInt floors the product, so 0.333 gives 66 - 100 = -34 rather
    // than rounding.
    return (this * 200).toInt() - 100
}

/**
 * Letter spacing: -0.3..0.3
 */
fun Float.letterSpacingToPercent(): Float {
    // Subtracting -0.3 shifts the range to start at zero: -0.3 gives 0, and 0 gives 0.3 / 0.6 =
    // 0.5.
    return (this - LETTER_SPACING_MIN) / (LETTER_SPACING_MAX - LETTER_SPACING_MIN)
}

/**
 * -0.3..0.3
 */
fun Float.percentToTextLetterSpacing(): Float {
    return (this * (LETTER_SPACING_MAX - LETTER_SPACING_MIN) + LETTER_SPACING_MIN)
}

/**
 * Canvas width: 0..160
 */
fun Float.canvasWidthToPercent(): Float {
    // The minimum here is 0, so the shift does nothing: 80 gives 0.5.
    return (this - CANVAS_WIDTH_MIN) / (CANVAS_WIDTH_MAX - CANVAS_WIDTH_MIN)
}

/**
 * Canvas width: 0..160
 */
fun Float.percentToCanvasWidth(): Float {
    return this * (CANVAS_WIDTH_MAX - CANVAS_WIDTH_MIN) + CANVAS_WIDTH_MIN
}

/**
 * Canvas height: 0..100
 */
fun Float.canvasHeightToPercent(): Float {
    return (this - CANVAS_HEIGHT_MIN) / (CANVAS_HEIGHT_MAX - CANVAS_HEIGHT_MIN)
}

/**
 * Canvas height: 0..100
 */
fun Float.percentToCanvasHeight(): Float {
    return this * (CANVAS_HEIGHT_MAX - CANVAS_HEIGHT_MIN) + CANVAS_HEIGHT_MIN
}

/**
 * Canvas radius: 0..100
 */
fun Float.canvasRadiusToPercent(): Float {
    return (this - CANVAS_RADIUS_MIN) / (CANVAS_RADIUS_MAX - CANVAS_RADIUS_MIN)
}

/**
 * Canvas radius: 0..100
 */
fun Float.percentToCanvasRadius(): Float {
    return this * (CANVAS_RADIUS_MAX - CANVAS_RADIUS_MIN) + CANVAS_RADIUS_MIN
}

/**
 * Text border width: 0f..10f
 */
fun Float.borderWidthToPercent(): Float {
    return (this - BORDER_WIDTH_MIN) / (BORDER_WIDTH_MIN_MAX - BORDER_WIDTH_MIN)
}

/**
 * Text border width: 0f..10f
 */
fun Float.percentToBorderWidth(): Float {
    return this * (BORDER_WIDTH_MIN_MAX - BORDER_WIDTH_MIN) + BORDER_WIDTH_MIN
}

/**
 * Outline width: 0f..10f
 */
fun Float.strokeWidthToPercent(): Float {
    return (this - STROKE_WIDTH_MIN) / (STROKE_WIDTH_MIN_MAX - STROKE_WIDTH_MIN)
}

/**
 * Outline width: 0f..10f
 */
fun Float.percentToStrokeWidth(): Float {
    return this * (STROKE_WIDTH_MIN_MAX - STROKE_WIDTH_MIN) + STROKE_WIDTH_MIN
}

/**
 * Blur distance: 0f..20f
 */
fun Float.blurDistanceToPercent(): Float {
    // Same zero-based pattern with a span of 20: a distance of 5 gives 0.25.
    return (this - BLUR_DISTANCE_MIN) / (BLUR_DISTANCE_MAX - BLUR_DISTANCE_MIN)
}

/**
 * Blur distance: 0f..20f
 */
fun Float.percentToBlurDistance(): Float {
    return this * (BLUR_DISTANCE_MAX - BLUR_DISTANCE_MIN) + BLUR_DISTANCE_MIN
}

/**
 * Blur radius: 0f..10f
 */
fun Float.blurRadiusToPercent(): Float {
    return (this - BLUR_RADIUS_MIN) / (BLUR_RADIUS_MAX - BLUR_RADIUS_MIN)
}

/**
 * Blur radius: 0f..10f
 */
fun Float.percentToBlurRadius(): Float {
    return this * (BLUR_RADIUS_MAX - BLUR_RADIUS_MIN) + BLUR_RADIUS_MIN
}
