/*
 * Turns the model's showTextEditor into a snapshotFlow run in the receiver scope, unhiding the
 * current label whenever the editor reads as closed.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

import com.garlero.engine.scene.text.StageLabel
import com.garlero.sidly.ui.home.SidlyEditorViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal fun CoroutineScope.observeTextEditorVisibility(
    model: SidlyEditorViewModel,
    labelState: State<StageLabel?>
) {
    snapshotFlow {
        model.showTextEditor
    }.onEach {
        // Also fires for the first value read, and does nothing when no label is set.
        if (!it) labelState.value?.hidden = false
    }.launchIn(this)
}
