/*
 * Draws a horizontally scrolling row of element-editing tool buttons (optional save, layer up,
 * layer down, delete), each passing its click to the matching callback. Every callback defaults to
 * a no-op, so the panel renders with no arguments.
 */
package com.garlero.elementsedit

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garlero.elementsedit.components.ToolButton
import com.ixnerex.commonandroid.compose.PreviewPixel
import com.ixnerex.localize.R as localizeR

// Common button panel: a horizontally scrolling row of save, layer, and delete tool buttons.
@PreviewPixel
@Composable
fun editCommonButtonPanel(
    onSave: () -> Unit = {},
    onDelete: () -> Unit = {},
    onDuplicate: () -> Unit = {},
    onLayerUp: () -> Unit = {},
    onLayerDown: () -> Unit = {},
    hideSave: Boolean = false,
    hideDuplicate: Boolean = false,
) {
    // Remembering the scroll state keeps the row's offset across recompositions instead of
    // resetting it to the start.
    val scrollState = rememberScrollState()
    // Buttons wider than the available space scroll rather than shrink.
    Row(
        modifier = Modifier
            .horizontalScroll(scrollState),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // When hideSave is true the save button is omitted and the row starts with layer up.
        if (!hideSave) {
            ToolButton(title = stringResource(id = localizeR.string.btn_save), iconResId = R.drawable.ic_toolbar_save,
                onClick = onSave)
        }
        ToolButton(title = stringResource(id = localizeR.string.btn_up), iconResId = R.drawable.ic_toolbar_up,
            onClick = onLayerUp)
        ToolButton(title = stringResource(id = localizeR.string.btn_down), iconResId = R.drawable.ic_toolbar_down,
            onClick = onLayerDown)
        // Delete always comes last.
        ToolButton(
            title = stringResource(
                id = localizeR.string.delete
            ), iconResId = R.drawable.ic_toolbar_remove, onClick = onDelete
        )
    }
}
