/*
 * Grid-item wrapper that passes the current selected folder and the folder list into
 * FolderDropDown. It sends each folder the user picks to the view model's selectFolder.
 */
package com.garlero.choosemedia.gallery

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class FolderDropDownHost(
    private val selectedFolder: State<String>,
    private val folders: State<List<String>>,
    private val vm: GalleryVM,
) {

    @Composable
    fun LazyGridItemScope.Content() {
        // Both states are read during this call, so a change to either one recomposes this item
        // with fresh values.
        FolderDropDown(
            selectedFolder = selectedFolder.value,
            folders = folders.value,
            onFolderSelected = { vm.selectFolder(it) },
        )
    }

}
