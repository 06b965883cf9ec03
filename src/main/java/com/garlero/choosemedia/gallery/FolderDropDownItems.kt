/*
 * Builds one dropdown menu row for each folder name and tints the row that matches the selected
 * folder. A click reports the folder to the caller and then closes the menu through the shared
 * open flag.
 */
package com.garlero.choosemedia.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

internal class FolderDropDownItems(

    private val folders: List<String>,

    private val onFolderSelected: (String) -> Unit,

    private val selectedFolder: String,

    private val isOpen: MutableState<Boolean>,
) {

    /**
     * Rows appear in list order. An empty list gives an empty menu, and duplicate names each get
     * their own row.
     */
    @Composable
    fun ColumnScope.Content() = folders.forEach { folder ->
        DropdownMenuItem(
            onClick = {
                onFolderSelected(folder)
                isOpen.value = false
            },
            modifier = if (folder == selectedFolder) {
                // Only a row whose name exactly equals the selected folder gets the tint, so a
                // duplicate name is tinted more than once.
                Modifier.background(MaterialTheme.colors.primary.copy(alpha = 0.2f))
            } else {
                Modifier
            },
            content = { FolderItemLabel(folder) },
        )
    }

}
