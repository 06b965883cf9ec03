/*
 * Turns a delete request for a project into a call to onDelete with that project's id.
 */
package com.garlero.sidly.ui.main.compose

import com.garlero.sidly.ui.main.projects.ProjectEntity

private class ProjectDeleteHandler(
    private val onDelete: (String) -> Unit
) : (ProjectEntity) -> Unit {
    override fun invoke(project: ProjectEntity) = onDelete(project.id)
}
