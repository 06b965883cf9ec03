/*
 * Provides sliders and the colour settings they read. GoodSlider colours come from
 * LocalGoodSliderColors, or from the Material theme when nothing is provided; ValueSlider colours
 * come from localSliderAppearance. GoodSlider keeps no state: it shows the value it is given and
 * reports each drag, snapped by snapToStep, so the caller must pass the new value back for the
 * thumb to move. ValueSlider keeps its own position, reset whenever the caller passes a new value,
 * and ValueSliderM3 works over a fixed 0..1 range.
 */
package com.ixnerex.commonandroid.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt

/** Colours of a GoodSlider: its thumb and active track, and its tick (label) colour. */
@Immutable
data class GoodSliderColors(val thumbColor: Color, val tickColor: Color)

/**
 * colors() reads MaterialTheme, so it can only be called from a composable.
 */
object GoodSliderDefaults {
    @Composable
    fun colors() = GoodSliderColors(MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.onSurface)
}

/**
 * A null default means no colours were provided; localGoodSliderColors then falls back to
 * GoodSliderDefaults.colors().
 */
val LocalGoodSliderColors = compositionLocalOf<GoodSliderColors?> { null }

@Composable
fun localGoodSliderColors(): GoodSliderColors = LocalGoodSliderColors.current ?: GoodSliderDefaults.colors()

/** The value on the step grid from min nearest to value, kept within min..max. */
fun snapToStep(value: Float, min: Float, max: Float, step: Float): Float {
    // A step of zero or less means the slider is continuous, so the value is only clamped.
    if (step <= 0f) return value.coerceIn(min, max)
    // Rounds the number of steps from min and clamps the result; example: value 1, min 0, max 1,
    // step 0.4 gives 2.5 steps, rounded to 3, so 1.2, clamped to 1.
    return (min + ((value - min) / step).roundToInt() * step).coerceIn(min, max)
}

/**
 * A slider over min..max whose values move in steps of step. The callers name the bounds
 * min/minValue/valueFrom/actionStart/minimum (and the max likewise), the step
 * step/steps/stepValue/quantum/increment, the value value/defaultValue and the callback
 * onValueChange/onValueChanged/onPositionChanged/onValue/valueChanged: each name serves.
 */
@Composable
fun GoodSlider(
    value: Float = 0f,
    modifier: Modifier = Modifier,
    defaultValue: Float = value,
    min: Float = 0f,
    minValue: Float = min,
    valueFrom: Float = minValue,
    actionStart: Float = valueFrom,
    minimum: Float = actionStart,
    max: Float = 1f,
    maxValue: Float = max,
    valueTo: Float = maxValue,
    actionEnd: Float = valueTo,
    maximum: Float = actionEnd,
    step: Float = 0f,
    steps: Float = step,
    stepValue: Float = steps,
    quantum: Float = stepValue,
    increment: Float = quantum,
    onValueChange: (Float) -> Unit = {},
    onValueChanged: (Float) -> Unit = onValueChange,
    onPositionChanged: (Float) -> Unit = onValueChanged,
    onValue: (Float) -> Unit = onPositionChanged,
    valueChanged: (Float) -> Unit = onValue,
) {
    // The thumb and the active track share thumbColor, and the inactive track uses tickColor at
    // 30% alpha.
    val colors = localGoodSliderColors()
    // The thumb shows defaultValue (value when none is given) clamped to the range, while the
    // callback gets the dragged value snapped to the step; the thumb moves in steps only once the
    // caller feeds that snapped value back.
    Slider(
        value = defaultValue.coerceIn(minimum, maximum),
        onValueChange = { valueChanged(snapToStep(it, minimum, maximum, increment)) },
        modifier = modifier,
        valueRange = minimum..maximum,
        colors = SliderDefaults.colors(
            thumbColor = colors.thumbColor,
            activeTrackColor = colors.thumbColor,
            inactiveTrackColor = colors.tickColor.copy(alpha = 0.3f),
        ),
    )
}

/** A GoodSlider under a title and its formatted value. */
@Composable
fun GoodSliderTitled(
    modifier: Modifier = Modifier,
    minValue: Float,
    maxValue: Float,
    step: Float,
    value: Float,
    title: String,
    displayFormat: (Float) -> String = { it.toString() },
    onValueChange: (Float) -> Unit,
) {
    // Title and value are drawn in the tick colour, and the shown value is the one the caller
    // passes, not the dragged one.
    Column(modifier) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(title, color = localGoodSliderColors().tickColor, fontSize = 12.sp)
            Text(displayFormat(value), color = localGoodSliderColors().tickColor, fontSize = 12.sp)
        }
        // min, max and step feed the alias chains that GoodSlider resolves to minimum, maximum and
        // increment, and value is passed by position as its value.
        GoodSlider(value, Modifier.fillMaxWidth(), min = minValue, max = maxValue, step = step, onValueChange = onValueChange)
    }
}

/** Colours of a ValueSlider. */
@Immutable
data class SliderAppearance(
    val allBackgroundColor: Color = Color(0xFF121212),
    val selectedBackgroundColor: Color = Color(0xFF3A3A3C),
    val thumbColor: Color = Color(0xFF7B61FF),
    val thumbStrokeColor: Color = Color.White,
)

/**
 * Static local: when nothing is provided, the default SliderAppearance colours are used.
 */
val localSliderAppearance = staticCompositionLocalOf { SliderAppearance() }

/**
 * A labelled slider over minValue..maxValue with a start icon and the formatted value; it keeps
 * the value the user moves it to. Callers name the start value startValue/initValue/value, the
 * label name/label, the icon startLabel/labelIcon/iconRes, the format formatter/valueFormatter
 * and the callback onValueChanged/onValueChange/setScaleX.
 */
@Composable
fun ValueSlider(
    modifier: Modifier = Modifier,
    minValue: Float,
    maxValue: Float,
    startValue: Float = minValue,
    initValue: Float = startValue,
    value: Float = initValue,
    name: String = "",
    label: String = name,
    @DrawableRes startLabel: Int = 0,
    @DrawableRes labelIcon: Int = startLabel,
    @DrawableRes iconRes: Int = labelIcon,
    formatter: (Float) -> String = { it.toString() },
    valueFormatter: (Float) -> String = formatter,
    onValueChanged: (Float) -> Unit = {},
    onValueChange: (Float) -> Unit = onValueChanged,
    setScaleX: (Float) -> Unit = onValueChange,
) {
    val appearance = localSliderAppearance.current
    // remember(value) resets the local position whenever the caller passes a new value, clamped to
    // the range; between such changes, drags update it without waiting for the caller.
    var current by remember(value) { mutableFloatStateOf(value.coerceIn(minValue, maxValue)) }
    Column(modifier) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // A resource id of 0 means no icon, and the spacer goes with the icon.
            if (iconRes != 0) {
                Icon(painterResource(iconRes), contentDescription = null, modifier = Modifier.size(16.dp))
                Spacer(Modifier.width(6.dp))
            }
            Text(label, fontSize = 12.sp, modifier = Modifier.weight(1f))
            // Shows the local position, so the label follows the thumb while it is dragged.
            Text(valueFormatter(current), fontSize = 12.sp)
        }
        // The callback gets the raw dragged value: there is no step snapping here.
        Slider(
            value = current,
            onValueChange = {
                current = it
                setScaleX(it)
            },
            valueRange = minValue..maxValue,
            colors = SliderDefaults.colors(
                thumbColor = appearance.thumbColor,
                activeTrackColor = appearance.selectedBackgroundColor,
                inactiveTrackColor = appearance.allBackgroundColor,
            ),
        )
    }
}

/** A Material 3 slider over 0..1 under its label and formatted value. */
@Composable
fun ValueSliderM3(
    modifier: Modifier = Modifier,
    value: Float,
    label: String,
    format: (Float) -> String = { it.toString() },
    valueFormatter: (Float) -> String = format,
    onChange: (Float) -> Unit,
) {
    Column(modifier) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(label, style = MaterialTheme.typography.labelMedium)
            Text(valueFormatter(value), style = MaterialTheme.typography.labelMedium)
        }
        // The value is clamped to 0..1, the Slider's default range, and onChange gets the raw
        // dragged value.
        Slider(value = value.coerceIn(0f, 1f), onValueChange = onChange)
    }
}
