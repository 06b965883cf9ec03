/*
 * Shows the direction configuration controls in a padded column with 16 dp gaps, fed with fixed
 * values. Only the interpolation toggle holds state. The duration and direction-select callbacks
 * are empty lambdas.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garlero.sidly.ui.home.getDirections

@Composable
internal fun DirectionSettingsSection() {
    // Remembered across recompositions and starts false, so the first interpolationModeEvent turns
    // the mode on and the next turns it off.
    var inteporlatorMode by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        DirectionConfigControls(
            directionsList = getDirections(),
            selectedDirection = getDirections()[2],
            duration = 5f,
            interpolationMode = inteporlatorMode,
            interpolationModeEvent = { inteporlatorMode = !inteporlatorMode },
            onDurationChange = {},
            onDirectionSelect = {}
        )
    }
}
