/*
 * Two Material 2 snackbar styles for a SnackbarHost, plus a SnackbarData stub that lets previews
 * show them without a host.
 */
package com.ixnerex.commonandroid.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The app's snackbar: message and, when given, its action. */
@Composable
fun snackBar(data: SnackbarData) {
    // The action slot gets a button only when the data carries a label. Tapping it calls
    // performAction, which lets the host report the action as performed.
    Snackbar(
        modifier = Modifier.padding(12.dp),
        action = data.actionLabel?.let { label ->
            { TextButton(onClick = { data.performAction() }) { Text(label) } }
        },
        backgroundColor = dark2,
        contentColor = androidx.compose.ui.graphics.Color.White,
    ) { Text(data.message) }
}

/** An information snackbar: the message only, dismissed by a tap. */
@Composable
fun InformationSnackBar(data: SnackbarData) {
    // A tap anywhere dismisses it, and no action button is shown even when the data has a label.
    Snackbar(
        modifier = Modifier.padding(12.dp).clickable { data.dismiss() },
        backgroundColor = Purple,
        contentColor = androidx.compose.ui.graphics.Color.White,
    ) { Text(data.message) }
}

/** Sample snackbar content for previews. */
class SnackbarsPreviewData(
    override val message: String = "Image saved to gallery",
    override val actionLabel: String? = "OK",
    override val duration: SnackbarDuration = SnackbarDuration.Short,
) : SnackbarData {
    /**
     * These do nothing because preview data belongs to no SnackbarHost, so there is nothing to
     * dismiss or resume.
     */
    override fun dismiss() {}
    override fun performAction() {}
}
