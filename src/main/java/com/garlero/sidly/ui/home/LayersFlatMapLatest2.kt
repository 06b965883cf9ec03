/*
 * Re-emits each element list from the stage's elementsFlow into this collector until that flow
 * completes.
 */
package com.garlero.sidly.ui.home

import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.StageElement
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<MutableList<StageElement>>.layersFlatMapLatest2(
    stage: Stage
) {
    emitAll(stage.elementsFlow)
}
