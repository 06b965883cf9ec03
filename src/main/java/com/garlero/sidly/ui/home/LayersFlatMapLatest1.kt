/*
 * Forwards every list the stage's elementsFlow emits to this collector, suspending until that flow
 * completes.
 */
package com.garlero.sidly.ui.home

import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.StageElement
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<MutableList<StageElement>>.layersFlatMapLatest1(
    stage: Stage
) {
    emitAll(stage.elementsFlow)
}
