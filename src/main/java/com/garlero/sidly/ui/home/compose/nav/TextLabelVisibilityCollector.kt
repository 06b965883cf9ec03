/*
 * Observes the view model's showTextEditor through a snapshot flow, and each time false is read it
 * clears hidden on the label in labelState, if one is present.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

import com.garlero.engine.scene.text.StageLabel
import com.garlero.sidly.ui.home.SidlyEditorViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class TextLabelVisibilityCollector(private val vm: SidlyEditorViewModel,
                                   private val labelState: State<StageLabel?>) {
    /**
     * Returns as soon as collection is launched; the collection then runs in the given scope until
     * that scope is cancelled.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        snapshotFlow {
            vm.showTextEditor
        }.onEach {
            if (!it) {
                labelState.value?.hidden = false
            }
        }.launchIn(scope)
    }
}
