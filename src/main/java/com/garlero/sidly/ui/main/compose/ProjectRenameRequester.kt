/*
 * Starts a rename by recording the chosen project in targetProject and then raising
 * showRenameDialog, both held in shared Compose state.
 */
package com.garlero.sidly.ui.main.compose

import androidx.compose.runtime.MutableState
import com.garlero.sidly.ui.main.projects.ProjectEntity

private class ProjectRenameRequester(
    private val targetProject: MutableState<ProjectEntity>,
    private val showRenameDialog: MutableState<Boolean>
) : (ProjectEntity) -> Unit {
    override fun invoke(project: ProjectEntity) {
        targetProject.value = project
        showRenameDialog.value = true
    }
}
