/*
 * Draws the projects page body as a composable BoxScope lambda, chosen by the shared selected-chip
 * state. When that chip equals myProjectsChip, it shows the user's projects, with rename and
 * delete wired to the view model. Otherwise it picks one template list for the chip and shows it
 * in a grid. Reading selectedChip and projects as Compose state makes this recompose when either
 * changes.
 */
package com.garlero.sidly.ui.main.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.hilt.navigation.compose.hiltViewModel
import com.garlero.sidly.ui.create.compose.ProjectsChip
import com.garlero.sidly.ui.create.compose.chips
import com.garlero.sidly.ui.main.projects.ProjectEntity
import com.garlero.sidly.ui.main.projects.ProjectsViewModel
import com.garlero.sidly.ui.main.templates.GridTemplates
import com.garlero.sidly.ui.main.templates.ProjectsListTemplateViewModel
import com.garlero.sidly.ui.main.templates.TemplatesWrapper

class ProjectsPageContent(
    private val onCreateProject: () -> Unit,
    private val onOpenProject: (String) -> Unit,
    private val projectsVM: ProjectsViewModel,
    private val onTemplateClick: (ProjectsListTemplateViewModel.TemplateWithDefImgData) -> Unit,
    private val selectedChip: MutableState<ProjectsChip>,
    private val projects: State<List<ProjectEntity>>
) : @Composable BoxScope.() -> Unit {

    @Composable
    override fun invoke(boxScope: BoxScope) {
        if (selectedChip.value == myProjectsChip) {
            MyProjectsScreen(
                projects.value,
                onCreateProject,
                onOpenProject,
                projectsVM::rename,
                projectsVM::deleteProject
            )
        } else {
            // Obtained only inside the else branch, so the template view model is requested only
            // while a template chip is selected.
            val model: ProjectsListTemplateViewModel = hiltViewModel()
            // Chips at indices 0 to 3 map to the lines, pixels, waves and grids lists. Any other
            // chip falls back to lines.
            val templatesList = when (selectedChip.value) {
                chips[0] -> model.templatesLines
                chips[1] -> model.templatesPixels
                chips[2] -> model.templatesWaves
                chips[3] -> model.templatesGrids
                else -> model.templatesLines
            }
            GridTemplates(templates = TemplatesWrapper(templatesList), onTemplateClick)
        }
    }
}
