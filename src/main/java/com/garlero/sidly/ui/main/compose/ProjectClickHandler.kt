/*
 * Turns a clicked project into a call to onProjectClick with that project's id.
 */
package com.garlero.sidly.ui.main.compose

import com.garlero.sidly.ui.main.projects.ProjectEntity

private class ProjectClickHandler(
    private val onProjectClick: (String) -> Unit
) : (ProjectEntity) -> Unit {
    override fun invoke(project: ProjectEntity) = onProjectClick(project.id)
}
