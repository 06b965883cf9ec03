/*
 * Builds the editor panel's line controls: a line-size slider and a color list, inside a box that
 * a blocking overlay covers when the current selection has no line settings. LineConfigControls
 * keeps a remembered color state. Color picks reach the caller through selectLineColor, and slider
 * moves go straight to setLineSize. NoLineSettings is that overlay, and it is also shown on its
 * own in a preview.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garlero.colorlist.ColorListContainer
import com.garlero.colorlist.rememberColorState
import com.ixnerex.commonandroid.core.fireUpdate
import com.garlero.engine.model.GradientColor
import com.garlero.sidly.R
import com.garlero.sidly.compose.SidlyTheme
import com.ixnerex.commonandroid.ui.components.ValueSlider

@Composable
fun LineSettingsPreview() {
    SidlyTheme {
        Column {
            // Uses a fixed size and no-op callbacks, so the preview renders the controls without
            // an editor behind them.
            LineConfigControls(
                hasLineSettings = true,

                currentColor = GradientColor.defaultColor,
                lineSize = 100f,
                {},
                {}
            )
        }
    }
}

@Composable
fun NoLinePreview() {
    SidlyTheme {
        NoLineSettings()
    }
}

@Composable
fun ColumnScope.LineConfigControls(
    hasLineSettings: Boolean,
    currentColor: GradientColor?,
    lineSize: Float,
    selectLineColor: (GradientColor) -> Unit,
    setLineSize: (Float) -> Unit,
) {
    // When currentColor is null, the color state starts from GradientColor.defaultColor instead.
    val state = rememberColorState(currentColor ?: GradientColor.defaultColor)
    // Passes each color emitted by the shared state to selectLineColor, so picks in
    // ColorListContainer reach the caller.
    state.color.fireUpdate { color -> selectLineColor(color) }
    // weight(1f) makes the box fill the height left in the enclosing column, which is why this
    // function extends ColumnScope.
    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center
        ) {
            // The range is 10 to 300, and the label divides by ten and truncates: 155 shows as
            // "15px" and 300 as "30px".
            ValueSlider(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .height(36.dp)
                    .padding(horizontal = 16.dp),
                minValue = 10f,
                maxValue = 300f,
                startValue = lineSize,
                name = stringResource(id = com.garlero.resources.R.string.line_size),
                startLabel = R.drawable.ic_slider_width_start,
                formatter = { "${(it / 10).toInt()}px" },
                onValueChanged = { setLineSize(it) }
            )
            Spacer(modifier = Modifier.height(8.dp))
            ColorListContainer(Modifier, GradientColor.colors, state, false, false, false)
        }
        // Overlay that blocks the controls when the selection has no line settings
        if (!hasLineSettings) {
            // Declared after the column in the same Box, so it is drawn over the controls.
            NoLineSettings()
        }
    }
}
@Composable
fun NoLineSettings() {
    // The pointerInput modifier gives the overlay its own input handler over a fixed 200 dp area
    // with a translucent dark background.
    Column(
        modifier = Modifier
            .fillMaxWidth(1f)
            .height(200.dp)
            .background(Color(0xC0000000))
            .pointerInput(Unit) { },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(painter = painterResource(R.drawable.ic_cancel), contentDescription = "icon")
        Spacer(modifier = Modifier.height(8.dp))
        Text(stringResource(com.ixnerex.localize.R.string.no_line_setting))
    }
}
