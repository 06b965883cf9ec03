/*
 * Opens a project's menu by storing that project's index in the shared showMenuPosition state.
 */
package com.garlero.sidly.ui.main.compose

import androidx.compose.runtime.MutableIntState
import com.garlero.sidly.ui.main.projects.ProjectEntity

private class ProjectMenuPositionSetter(
    private val projects: List<ProjectEntity>,
    private val showMenuPosition: MutableIntState
) : (ProjectEntity) -> Unit {
    override fun invoke(project: ProjectEntity) {
        // A project missing from projects yields -1, the same value MenuDismissHandler writes.
        showMenuPosition.intValue = projects.indexOf(project)
    }
}
