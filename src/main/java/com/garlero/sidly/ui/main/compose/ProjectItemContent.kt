/*
 * Renders one lazy-grid cell as a full-width square project tile and wires its gestures to shared
 * UI state. A click or a delete passes the project id on. A long press stores the project's
 * position in projects as the open-menu position, and a dismiss resets that position to -1. A
 * rename stores the project as the target and sets the rename-dialog flag.
 */
package com.garlero.sidly.ui.main.compose

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.garlero.sidly.ui.main.projects.ProjectEntity

class ProjectItemContent(
    private val items: List<Any>,
    private val projects: List<ProjectEntity>,
    private val onProjectClick: (String) -> Unit,
    private val onDelete: (String) -> Unit,
    private val menuPosition: MutableIntState,
    private val targetProject: MutableState<ProjectEntity?>,
    private val showRenameDialog: MutableState<Boolean>
) : @Composable LazyGridItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // Throws ClassCastException if the item at this index is not a ProjectEntity.
        val entity = items[index] as ProjectEntity
        // Both position lookups use indexOf, so with equal duplicates in projects, the first match
        // decides which tile shows the menu.
        ProjectItem(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
            project = entity,
            onClick = { project -> onProjectClick(project.id) },
            onLongClick = { menuPosition.intValue = projects.indexOf(it) },
            onRenameClick = {
                targetProject.value = it
                showRenameDialog.value = true
            },
            onDeleteClick = { project -> onDelete(project.id) },
            onDismissRequest = { menuPosition.intValue = -1 },
            // The menu is shown for the project at the stored position; -1 hides it
            showMenu = menuPosition.intValue == projects.indexOf(entity)
        )
    }
}
