/*
 * Starts a coroutine in the given scope that watches the view model's showTextEditor flag and
 * passes each value to updateLabelVisibility, starting with the current value.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

import com.garlero.engine.scene.text.StageLabel
import com.garlero.sidly.ui.home.SidlyEditorViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

fun observeTextEditor(
    scope: CoroutineScope,
    vm: SidlyEditorViewModel,
    labelState: State<StageLabel?>
) {
    // Collection runs until the scope is cancelled, because the Job from launchIn is discarded.
    snapshotFlow { vm.showTextEditor }
        .onEach { showTextEditor ->
            updateLabelVisibility(showTextEditor, labelState)
        }.launchIn(scope)
}
