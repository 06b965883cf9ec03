/*
 * Holds fixed composable lambdas for the photo selection screen and its previews, kept as object
 * properties so every caller shares the same instances.
 */
package com.garlero.choosemedia.gallery

import android.net.Uri
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.ixnerex.localize.R

object SelectPhotoScreenSingletons {

    /**
     * Renders nothing for the selected photo Uri.
     */
    val selectedPhotoContent: @Composable (Uri) -> Unit = {

    }

    val grantButtonText: @Composable (RowScope.() -> Unit) = {
        Text("Grant")
    }


    val addFromDeviceText: @Composable (() -> Unit) = {
        androidx.compose.material3.Text(stringResource(R.string.add_from_device))
    }

    /**
     * The icon comes from this module's drawables, while the add-from-device text uses the shared
     * localize module's strings.
     */
    val uploadIcon: @Composable (() -> Unit) = {
        Icon(painterResource(com.garlero.choosemedia.R.drawable.ic_upload), "Extended floating action button.")
    }

    /**
     * Preview content: a dropdown showing "Selected" with no folders and a no-op selection
     * handler.
     */
    val folderDropDownPreview:  @Composable (() -> Unit) = {
        FolderDropDown(selectedFolder = "Selected", folders = emptyList(), onFolderSelected = {})
    }


    val dropDownFolderItemPreview:  @Composable (() -> Unit) = {
        DropDownFolderItem(folder = "photoshop")
    }
}
