/*
 * Handler that accepts a project and does nothing with it.
 */
package com.garlero.sidly.ui.main.compose

import com.garlero.sidly.ui.main.projects.ProjectEntity

object ProjectItemDefaultEdit : (ProjectEntity) -> Unit {
    override fun invoke(project: ProjectEntity) {}
}
