/*
 * Passes every element list emitted by the stage's elementsFlow through to this collector until
 * completion.
 */
package com.garlero.sidly.ui.home

import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.StageElement
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<MutableList<StageElement>>.layersFlatMapLatest3(
    stage: Stage
) {
    emitAll(stage.elementsFlow)
}
