/*
 * Function object that returns each chip's icon, one per chip, in list order.
 */
package com.garlero.sidly.ui.main.compose

import com.garlero.sidly.ui.create.compose.ProjectsChip

class ChipIconsList(
    private val chipsList: List<ProjectsChip>
) : () -> List<Int> {
    override fun invoke(): List<Int> = chipsList.map(ProjectsChip::icon)
}
