/*
 * Draws one cell of a lazy project grid as a square ProjectItem and sends its actions to the
 * callbacks and to state shared by every cell. A single MutableIntState holds the position in
 * projects of the one project whose menu is open, so opening a menu in one cell closes it in any
 * other. Renaming stores the chosen project and raises the dialog flag.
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

internal class ProjectGridItemContent(
    private val items: List<*>,
    private val projects: List<ProjectEntity>,
    private val onProjectClick: (String) -> Unit,
    private val onDelete: (String) -> Unit,
    private val showMenuPosition: MutableIntState,
    private val targetProject: MutableState<ProjectEntity?>,
    private val showRenameDialog: MutableState<Boolean>
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {

        // Every entry of items reached through the grid must be a ProjectEntity; any other type
        // throws ClassCastException here.
        val project = items[index] as ProjectEntity

        ProjectItem(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
            project = project,
            onItemClicked = { onProjectClick(it.id) },
            onMenuClick = { proj ->
                showMenuPosition.intValue = projects.indexOf(proj)
            },
            onRenameClick = { proj ->
                targetProject.value = proj
                showRenameDialog.value = true
            },
            onDelete = { onDelete(it.id) },
            // -1 means no item menu is open
            onDismiss = { showMenuPosition.intValue = -1 },
            showMenu = showMenuPosition.intValue == projects.indexOf(project)
        )
    }
}
