/*
 * Fills the padded area with a chip row and, below it inside a shadowed box, either the user's
 * projects or the templates, depending on which chip is selected. The selected chip object is kept
 * in remembered state. The chip row turns it into an index and turns each tap back into a chip,
 * and the `when` block picks the screen from it. Project data and the callbacks come in through
 * the constructor and are passed straight to the child screens.
 */
package com.garlero.sidly.ui.main.compose

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garlero.sidly.ui.create.compose.chips
import com.garlero.sidly.ui.main.projects.ProjectEntity
import com.garlero.sidly.ui.main.projects.ProjectsViewModel
import com.garlero.sidly.ui.main.templates.ProjectsListTemplateViewModel
import com.ixnerex.commonandroid.compose.BoxWithVerticalShadow
import com.ixnerex.commonandroid.ui.components.ChipGroup

@Stable
internal data class ProjectsPagerPaddedContent(
    private val context: Context,
    private val onCreateProject: () -> Unit,
    private val onOpenProject: (String) -> Unit,
    private val projectsVM: ProjectsViewModel,
    private val onTemplateClick: (ProjectsListTemplateViewModel.TemplateWithDefImgData) -> Unit,
    private val projectsState: State<List<ProjectEntity>>,
) {
    /**
     * Being an operator `invoke`, an instance can be called like a composable function, for
     * example `content(paddings)`, inside a scaffold's content slot.
     */
    @Composable
    operator fun invoke(paddings: PaddingValues) {
        val modifier = Modifier
            .fillMaxSize()
            .padding(paddings)
        Column(modifier = modifier) {
            // The "my projects" chip is shown before the template chips
            val chipsList = remember {
                // Copying into a new mutable list lets the extra chip be inserted without changing
                // the shared `chips` list. `remember` keeps this copy across recompositions.
                chips.toMutableList()
                    .also { listOfChips ->
                        listOfChips.add(0, myProjectsChip)
                    }
            }
            // Starts on `myProjectsChip`, because it was inserted at index 0. Selection stores the
            // chip itself, not its position.
            val selectedProjectsChipState = remember { mutableStateOf(chipsList.first()) }
            val listOfProjectsChipsNamesState = remember {
                // The block reads no snapshot state, so the titles are resolved from string
                // resources once and then reused.
                derivedStateOf {
                    chipsList.map { context.getString(it.title) }
                }
            }
            val listOfProjectsChipsIconsState = remember {
                derivedStateOf {
                    chipsList.map { it.icon }
                }
            }

            ChipGroup(
                modifier = Modifier.fillMaxWidth(),
                items = listOfProjectsChipsNamesState.value,
                itemsIcons = listOfProjectsChipsIconsState.value,
                selectedItem = chipsList.indexOf(selectedProjectsChipState.value),
                onItemSelect = { index ->
                    selectedProjectsChipState.value = chipsList[index]
                }
            )

            BoxWithVerticalShadow {
                Box(
                    Modifier.padding(
                        start = 32.dp, top = 20.dp, end = 32.dp, bottom = 20.dp
                    )
                ) {
                    // Chips are matched by equality. A chip that is neither `myProjectsChip` nor
                    // `templatesChip` leaves the padded box empty.
                    when (selectedProjectsChipState.value) {
                        myProjectsChip -> {
                            MyProjectsScreen(
                                projects = projectsState.value,
                                onCreateProject = onCreateProject,
                                onOpenProject = onOpenProject,
                                vm = projectsVM
                            )
                        }
                        templatesChip -> {
                            TemplatesScreen(
                                onEventClick = onTemplateClick
                            )
                        }
                    }
                }
            }
        }
    }
}
