/*
 * Sets the shared selected chip to the list entry at the tapped index. An out-of-range index
 * throws.
 */
package com.garlero.sidly.ui.main.compose

import androidx.compose.runtime.MutableState
import com.garlero.sidly.ui.create.compose.ProjectsChip

class SelectChipHandler(
    private val chipsList: List<ProjectsChip>,
    private val selectedChip: MutableState<ProjectsChip>
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        selectedChip.value = chipsList[index]
    }
}
