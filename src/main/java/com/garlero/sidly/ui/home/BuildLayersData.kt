/*
 * Merges the left, center and right editors' stage elements into one list, dropping those
 * visibleLayerElement rejects and tagging each kept element with the ActiveEditor it came from.
 */
package com.garlero.sidly.ui.home

import com.garlero.engine.scene.StageElement

private suspend fun SidlyEditorViewModel.buildLayersData(
    leftElements: List<StageElement>,
    centerElements: List<StageElement>,
    rightElements: List<StageElement>
): List<StageElementData> {
    val stageElements = mutableListOf<StageElementData>()
    // Order is left, then center, then right: visible left [a] and center [b, c] give a, b, c.
    stageElements += leftElements
        .filter(::visibleLayerElement)
        .map { element ->
            StageElementData(stageElement = element, activeEditor = ActiveEditor.LEFT)
        }
    stageElements += centerElements
        .filter(::visibleLayerElement)
        .map { element ->
            StageElementData(stageElement = element, activeEditor = ActiveEditor.CENTER)
        }
    stageElements += rightElements
        .filter(::visibleLayerElement)
        .map { element ->
            StageElementData(stageElement = element, activeEditor = ActiveEditor.RIGHT)
        }
    return stageElements
}
