/*
 * Unhides the current label once the text editor closes; a null label is skipped.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.runtime.State

import com.garlero.engine.scene.text.StageLabel

suspend fun updateLabelVisibility(
    showTextEditor: Boolean,
    labelState: State<StageLabel?>
) {
    if (!showTextEditor) {
        labelState.value?.hidden = false
    }
}
