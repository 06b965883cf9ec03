/*
 * Draws the horizontal action bar shown while a stage element is being edited. Each standard
 * button appears only when its show flag is true, and a click goes straight to the matching
 * callback. Any open additional-settings panel switches the mode provided to the whole row to
 * compact. The type local selects the layout config used for padding, spacing and the duration
 * option.
 */
package com.garlero.elementsedit

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

// Scrollable row of edit buttons for a stage element; buttons switch to the
// compact mode while additional settings are shown.
@Composable
fun StageElementEditButtonsPanel(
    modifier: Modifier = Modifier,
    onSave: () -> Unit = {},
    onCopy: () -> Unit = {},
    onDelete: () -> Unit = {},
    onDuplicate: () -> Unit = {},
    onLayerUp: () -> Unit = {},
    onLayerDown: () -> Unit = {},
    onDuration: () -> Unit = {},
    showSaveButton: Boolean = true,
    showCopyButton: Boolean = true,
    showDuplicate: Boolean = true,
    showLayerChange: Boolean = true,
    showDelete: Boolean = true,
    showDuration: Boolean = true,
    additionalSettingsType: AdditionalSettingsType = AdditionalSettingsType.NONE,
    customActions: @Composable RowScope.() -> Unit
) {
    // Any settings type other than NONE compacts the buttons. For example, DURATION gives COMPACT
    // and NONE gives NORMAL.
    val buttonMode = if (additionalSettingsType != AdditionalSettingsType.NONE) ToolButtonMode.COMPACT else ToolButtonMode.NORMAL
    // Remembered so the scroll offset survives recomposition.
    val scrollState = rememberScrollState()
    // Resolved once per composition and shared by the padding, the arrangement and the duration
    // check below.
    val config = LocalToolButtonType.current.config()
    
    CompositionLocalProvider(LocalToolButtonMode provides buttonMode) {
        // Horizontal scrolling keeps every button reachable when the row is wider than the screen.
        // Alignment.Top lines up buttons of different heights along their top edge.
        Row(
            modifier = modifier
                .horizontalScroll(scrollState)
                .padding(
                    config.panelPaddingValues
                ),
            horizontalArrangement = config.buttonsHorizontalArrangement,
            verticalAlignment = Alignment.Top
        ) {
            // Buttons are placed in a fixed order: save, copy, duration, custom actions,
            // duplicate, up and down, then delete.
            if (showSaveButton) {
                toolButton(
                    title = stringResource(com.ixnerex.localize.R.string.btn_save),
                    iconResId = R.drawable.ic_toolbar_save,
                    onClick = onSave
                )
            }

            if (showCopyButton) {
                toolButton(
                    title = stringResource(com.ixnerex.localize.R.string.btn_clipboard),
                    iconResId = com.ixnerex.commonandroid.R.drawable.ic_copy_to_clipboard,
                    onClick = onCopy
                )
            }

            // The duration button shows only when both the config and the caller allow it. It is
            // marked selected while the duration settings are open.
            if (config.showDuration && showDuration) {
                toolButton(
                    title = "Duration",
                    iconResId = com.garlero.resources.R.drawable.ic_tool_duration,
                    selected = additionalSettingsType == AdditionalSettingsType.DURATION,
                    onClick = onDuration
                )
            }

            // Invoked with the row as receiver, so caller-supplied buttons sit between duration
            // and duplicate.
            customActions.invoke(this)

            if (showDuplicate) {
                toolButton(
                    title = stringResource(com.ixnerex.localize.R.string.btn_duplicate),
                    iconResId = R.drawable.ic_toolbar_duplicate,
                    onClick = onDuplicate
                )
            }

            // One flag shows or hides both layer buttons together.
            if (showLayerChange) {
                toolButton(
                    title = stringResource(com.ixnerex.localize.R.string.btn_up),
                    iconResId = R.drawable.ic_toolbar_up,
                    onClick = onLayerUp
                )
                toolButton(
                    title = stringResource(com.ixnerex.localize.R.string.btn_down),
                    iconResId = R.drawable.ic_toolbar_down,
                    onClick = onLayerDown
                )
            }

            // Delete is always placed last in the row.
            if (showDelete) {
                toolButton(
                    title = stringResource(com.ixnerex.localize.R.string.delete),
                    iconResId = R.drawable.ic_toolbar_remove,
                    onClick = onDelete,
                )
            }
        }
    }
}
