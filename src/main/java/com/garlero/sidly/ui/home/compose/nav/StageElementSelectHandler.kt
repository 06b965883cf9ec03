/*
 * Marks a tapped stage element as the current selection in the editor view model.
 */
package com.garlero.sidly.ui.home.compose.nav

import com.garlero.sidly.ui.home.SidlyEditorViewModel
import com.garlero.sidly.ui.home.StageElementData

/**
 * Handler for stage element selection
 */
class StageElementSelectHandler(
    private val vm: SidlyEditorViewModel
) : (StageElementData) -> Unit {
    override fun invoke(stageElementData: StageElementData) {
        // Sets the active editor first, then the active element, both taken from the same
        // selection data.
        vm.setActive(stageElementData.activeEditor)
        vm.setElementActive(stageElementData.stageElement)
    }
}
