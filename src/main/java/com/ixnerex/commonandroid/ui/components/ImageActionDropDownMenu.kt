/*
 * Shows a dropdown with three image actions in the order copy, select, download, each forwarding
 * its click to one caller-supplied callback. Whether it is shown depends only on the caller's
 * expanded flag, and clicking an item does not close it.
 */
package com.ixnerex.commonandroid.ui.components

import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Share
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.ixnerex.commonandroid.R

/**
 * The default offset places the menu 50dp right of and 50dp above its anchor. Callbacks left at
 * their defaults do nothing, but their items are still shown.
 */
@Composable
fun ImageActionDropDownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset(50.dp, (-50).dp),
    onImageSelected: () -> Unit = {},
    onImageCopied: () -> Unit = {},
    onImageDownloaded: () -> Unit = {},
) {
    // onDismissRequest fires on an outside tap or back press.
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        offset = offset,
    ) {
        DropdownMenuItem(
            onClick = { onImageCopied() },
        ) {
            // The icon has a null description, so accessibility services read only the label.
            Icon(imageVector = Icons.Rounded.Share, contentDescription = null)
            Text(text = stringResource(id = R.string.label_copy))
        }
        DropdownMenuItem(
            onClick = { onImageSelected() },
        ) {
            Icon(imageVector = Icons.Rounded.Done, contentDescription = null)
            Text(text = stringResource(id = R.string.label_select))
        }
        DropdownMenuItem(
            onClick = { onImageDownloaded() },
        ) {
            Icon(imageVector = Icons.Rounded.Download, contentDescription = null)
            Text(text = stringResource(id = R.string.label_download))
        }
    }
}
