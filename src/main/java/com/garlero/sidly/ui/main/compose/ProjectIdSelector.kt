/*
 * Maps a project to its id, returned with the static type Any.
 */
package com.garlero.sidly.ui.main.compose

import com.garlero.sidly.ui.main.projects.ProjectEntity

internal object ProjectIdSelector : (ProjectEntity) -> Any {
    override fun invoke(project: ProjectEntity): Any = project.id
}
