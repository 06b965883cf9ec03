/*
 * Draws snackbars from a SnackbarHostState as full-width rounded rows in the theme's primary
 * color, with an optional bold title when the visuals are CustomSnackbarVisuals.
 * CustomSnackbarHost hands each snackbar from the host to SnackBarContent. The showSnackbar
 * extension queues titled visuals on the same state and suspends until that snackbar ends. Tapping
 * the text column or the trailing button dismisses the snackbar that is showing.
 */
package com.garlero.rolly.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnerex.commonandroid.ui.CustomSnackbarPreviews

@Composable
fun CustomSnackbarHost(
    modifier: Modifier = Modifier, snackbarHostState: SnackbarHostState
) {
    SnackbarHost(
        hostState = snackbarHostState,
        modifier = modifier.padding(horizontal = 16.dp),
        snackbar = { data ->
            SnackBarContent(data = data)
        })
}

@Composable
private fun SnackBarContent(data: SnackbarData) {

    Row(
        modifier = Modifier.fillMaxWidth().background(color = MaterialTheme.colorScheme.primary, shape = RoundedCornerShape(
            12.dp
        )),
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) lets the text take the free width so the button stays at the row's end.
        // Because clickable comes after padding, only the area inside the 16dp padding reacts to
        // taps.
        Column(modifier = Modifier.padding(16.dp).weight(1f).clickable {
            data.dismiss()
        }) {
            // Custom visuals additionally carry a bold title above the message
            (data.visuals as? CustomSnackbarVisuals)?.let {
                Text(
                    text = it.title, color = MaterialTheme.colorScheme.onPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(4.dp))
            }
            Text(
                text = data.visuals.message,
                color = MaterialTheme.colorScheme.onPrimary,
                fontWeight = FontWeight.Medium
            )
        }
        Button(
            onClick = {
                data.dismiss()

            }, modifier = Modifier.padding(vertical = 10.dp), colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent), elevation = null
        ) {
            CustomSnackbarPreviews.closeIconButtonContent(this)
        }

    }

}

suspend fun SnackbarHostState.showSnackbar(
    title: String,
    message: String,
    duration: SnackbarDuration = SnackbarDuration.Short
): SnackbarResult {
    // Passing visuals picks the member showSnackbar of SnackbarHostState, not this extension, so
    // the call does not recurse. It suspends until the snackbar is dismissed or its duration runs
    // out.
    return showSnackbar(visuals = CustomSnackbarVisuals(message = message, title = title, duration = duration))
}

@Preview
@Composable
private fun SnackPreview(){
    // Builds the data directly, with no host, so the preview shows the titled layout without a
    // queue.
    SnackBarContent(CustomSnackBarData(CustomSnackbarVisuals(message = "Snack bar message", title = "Snack bar title")))
}
