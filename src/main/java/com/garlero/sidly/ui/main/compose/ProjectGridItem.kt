/*
 * Renders one cell of the project grid: it looks up items[index], sizes the cell as a full-width
 * square, and hands ProjectItem remembered callback objects. Those callbacks write the caller's
 * shared showMenuPosition, targetProject and showRenameDialog state, so a menu or rename dialog
 * opened from one cell is seen across the grid.
 */
package com.garlero.sidly.ui.main.compose

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garlero.sidly.ui.main.projects.ProjectEntity

private class ProjectGridItem(
    private val items: List<ProjectEntity>,
    private val projects: List<ProjectEntity>,
    private val onProjectClick: (String) -> Unit,
    private val onDelete: ((String) -> Unit),
    private val showMenuPosition: MutableIntState,
    private val targetProject: MutableState<ProjectEntity>,
    private val showRenameDialog: MutableState<Boolean>
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        item: LazyGridItemScope,
        index: Int
    ) {
        val project = items[index]
        val modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
        // The menu shows when the stored position equals this project's index in projects, the
        // list ProjectMenuPositionSetter also indexes.
        val showMenuPos = showMenuPosition.intValue == projects.indexOf(project)
        val onClick = remember(onProjectClick) {
            ProjectClickHandler(onProjectClick)
        }
        // Rebuilt only when projects changes, so the setter never indexes a stale list.
        val onStarred = remember(projects) {
            ProjectMenuPositionSetter(projects, showMenuPosition)
        }
        // No key, so it is built once per cell with the first state holders passed in.
        val onEdit = remember {
            ProjectRenameRequester(targetProject, showRenameDialog)
        }
        val onDelete = remember(onDelete) {
            ProjectDeleteHandler(onDelete)
        }
        val onDismiss = remember {
            MenuDismissHandler(showMenuPosition)
        }
        ProjectItem(
            modifier = modifier,
            project = project,
            onClick = onClick,
            onStarred = onStarred,
            onEdit = onEdit,
            onDelete = onDelete,
            onDismiss = onDismiss,
            showMenuPos = showMenuPos
        )
    }
}
