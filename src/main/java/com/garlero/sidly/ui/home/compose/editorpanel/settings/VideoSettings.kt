/*
 * Renders the editor's output-settings controls: a duration slider, then one horizontal row of
 * resolution buttons, a divider and frame-rate buttons. State is hoisted, so the composable only
 * reads totalTime and config and reports changes through setTotalTime and setCodecConfig. The
 * caller must store the new value and recompose before the slider or the selection highlight
 * reflects it. Each button builds a whole new CodecConfig by copying the current one, so the
 * fields it does not touch carry over.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.codec.CodecResolution
import com.garlero.sidly.compose.SidlyTheme
import com.garlero.sidly.ui.home.AnimationFpsModel
import com.garlero.sidly.ui.home.AnimationResolutionModel
import com.garlero.sidly.ui.home.compose.SidlyTextToolButton
import com.ixnerex.commonandroid.ui.components.ValueSlider
import com.ixnerex.localize.R

@Composable
fun SettingsConfigControls(
    totalTime: Float,
    resolutions: List<AnimationResolutionModel>,
    fpss: List<AnimationFpsModel>,
    config: CodecConfig,
    setTotalTime: (Float) -> Unit,
    setCodecConfig: (CodecConfig) -> Unit,
) {
    // The slider is limited to 1 to 60 and shows one decimal plus "s", so 4.0f reads "4.0s".
    // String.format uses the default locale, so the decimal separator follows the device.
    ValueSlider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        minValue = 1f,
        maxValue = 60f,
        initValue = totalTime,
        label = stringResource(R.string.tool_mode_duration),
        labelIcon = com.garlero.sidly.R.drawable.ic_duration_slider_start,
        valueFormatter = { String.format("%.1f", it) + "s" },
        onValueChange = setTotalTime,
    )

    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp, alignment = Alignment.CenterHorizontally)
    ) {

        // The "res " and "fps " prefixes and the "divider" key keep the three groups from sharing
        // a key, since LazyRow keys must be unique.
        items(resolutions, key = { "res $it" }) {
            // A button is highlighted when config.resolution equals its res, and tapping it
            // changes only the resolution.
            SidlyTextToolButton(
                title = it.title,
                selected = config.resolution == it.res
            ) { setCodecConfig(config.copy(resolution = it.res)) }
        }

        item(key = "divider") {
            Box(
                modifier = Modifier
                .padding(horizontal = 12.dp)
                .height(16.dp)
                .width(1.dp)
                .background(color = Color.White))
        }

        // Choosing a frame rate also replaces the bitrate with CodecConfig.getBitrateForFrameRate,
        // so bitrate follows fps. Resolution taps leave the bitrate unchanged.
        items(fpss, key = { "fps $it" }) {
            SidlyTextToolButton(
                title = "${it.fps} fps",
                selected = config.fps == it.fps
            ) { setCodecConfig(config.copy(fps = it.fps, bitrate = CodecConfig.getBitrateForFrameRate(it.fps))) }
        }
    }

}


/**
 * Previews the controls with fixed sample lists and a default CodecConfig. The callbacks do
 * nothing, so taps never move the selection.
 */
@Preview
@Composable
fun SettingsConfigControlsPreview() {
    SidlyTheme {
        SettingsConfigControls(
            totalTime = 4.0f,
            resolutions = listOf(
                AnimationResolutionModel(CodecResolution.SD_LOW),
                AnimationResolutionModel(CodecResolution.SD),
                AnimationResolutionModel(CodecResolution.HD)),
            fpss = listOf(
                AnimationFpsModel(24),
                AnimationFpsModel(60),
                AnimationFpsModel(92)),
            config = CodecConfig(),
            setTotalTime = {},
            setCodecConfig = {}
        )
    }
}
