/*
 * Forwards a rename from oldName to newName straight to ProjectsViewModel.rename, passing both
 * strings unchanged.
 */
package com.garlero.sidly.ui.main.compose

import com.garlero.sidly.ui.main.projects.ProjectsViewModel

private class ProjectRenameFunction(
    private val viewModel: ProjectsViewModel
) : (String, String) -> Unit {
    override fun invoke(oldName: String, newName: String) {
        viewModel.rename(oldName, newName)
    }
}
