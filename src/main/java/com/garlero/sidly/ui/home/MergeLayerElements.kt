/*
 * Builds one list of visible stage elements from the three editors, tagging each with the editor
 * it came from.
 */
package com.garlero.sidly.ui.home

import com.garlero.engine.scene.StageElement

suspend fun SidlyEditorViewModel.mergeLayerElements(
    leftStageElementList: List<StageElement>,
    centerStageElementList: List<StageElement>,
    rightStageElementList: List<StageElement>
): MutableList<StageElementData> {
    // Order is kept: all left elements, then center, then right; visibleLayerElement drops the
    // hidden ones.
    val merged = mutableListOf<StageElementData>()

    merged.addAll(leftStageElementList.filter { visibleLayerElement(it) }
        .map { StageElementData(it, ActiveEditor.LEFT) })
    merged.addAll(centerStageElementList.filter { visibleLayerElement(it) }
        .map { StageElementData(it, ActiveEditor.CENTER) })
    merged.addAll(rightStageElementList.filter { visibleLayerElement(it) }
        .map { StageElementData(it, ActiveEditor.RIGHT) })

    return merged
}
