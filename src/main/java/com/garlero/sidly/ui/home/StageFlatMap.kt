/*
 * Forwards the model's stage flow for the given editor side into the current collector.
 */
package com.garlero.sidly.ui.home

import com.garlero.engine.scene.Stage
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

private suspend fun FlowCollector<Stage?>.collectStageFor(
    it: ActiveEditor,
    model: SidlyEditorViewModel
) = when (it) {
    // emitAll suspends until the chosen flow completes.
    ActiveEditor.LEFT -> emitAll(model.stageBefore)
    ActiveEditor.RIGHT -> emitAll(model.stageAfter)
    ActiveEditor.CENTER -> emitAll(model.stageOverlay)
}
