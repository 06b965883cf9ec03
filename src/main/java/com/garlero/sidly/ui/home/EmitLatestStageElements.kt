package com.garlero.sidly.ui.home

import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.StageElement

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Re-emits the elements of the latest stage.
private suspend fun FlowCollector<List<StageElement>>.emitLatestStageElements(stage: Stage) {
    // Suspends until elementsFlow completes, forwarding each list it emits.
    emitAll(stage.elementsFlow)
}
