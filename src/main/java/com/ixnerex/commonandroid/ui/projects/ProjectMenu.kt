package com.ixnerex.commonandroid.ui.projects

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ixnerex.commonandroid.R
import com.ixnerex.localize.R as LocalizeR

/** The menu of a project card: rename and delete. */
@Composable
fun ProjectActionDropDownMenu(
    showMenu: Boolean,
    onDismiss: () -> Unit,
    onRename: () -> Unit,
    onDelete: () -> Unit,
) {
    DropdownMenu(expanded = showMenu, onDismissRequest = onDismiss) {
        DropdownMenuItem(
            text = { Text(stringResource(LocalizeR.string.rename)) },
            leadingIcon = { Icon(painterResource(R.drawable.ic_rename), contentDescription = null) },
            onClick = onRename,
        )
        DropdownMenuItem(
            text = { Text(stringResource(LocalizeR.string.delete)) },
            leadingIcon = { Icon(painterResource(R.drawable.ic_delete), contentDescription = null) },
            onClick = onDelete,
        )
    }
}

/** Asks for a new name, starting from text; Save hands the edited name on. */
@Composable
fun RenameDialog(text: String, onDismiss: () -> Unit, onSave: (String) -> Unit) {
    var name by remember { mutableStateOf(text) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(LocalizeR.string.rename_dialog_title)) },
        text = {
            OutlinedTextField(name, { name = it }, singleLine = true, modifier = Modifier.testTag("rename_field"))
        },
        confirmButton = { TextButton(onClick = { onSave(name) }) { Text(stringResource(LocalizeR.string.rename_dialog_btn_ok)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(LocalizeR.string.rename_dialog_btn_cancel)) } },
    )
}
