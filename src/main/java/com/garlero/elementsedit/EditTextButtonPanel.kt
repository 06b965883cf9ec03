/*
 * Draws a horizontally scrollable toolbar for editing a selected element, where each button only
 * forwards its tap to a callback supplied by the caller. The panel keeps no state of its own: the
 * caller decides which settings panel is open through additionalSettingsType and whether saving is
 * offered through hideSave.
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
import com.ixnerex.localize.R as LocalizeR

/**
 * Every parameter has a default, so the preview annotation can render this composable with no
 * arguments; the no-op lambdas make taps do nothing there.
 */
@PreviewPixel
@Composable
fun EditTextButtonPanel(
    onSave: () -> Unit = {},
    onEdit: () -> Unit = {},
    onBrush: () -> Unit = {},
    onDelete: () -> Unit = {},
    onDuplicate: () -> Unit = {},
    onLayerUp: () -> Unit = {},
    onLayerDown: () -> Unit = {},
    onStyle: () -> Unit = {},
    onColor: () -> Unit = {},
    onOpacity: () -> Unit = {},
    additionalSettingsType: AdditionalSettingsType = AdditionalSettingsType.NONE,
    hideSave: Boolean = false
) {
    // horizontalScroll lets the buttons run past the screen width instead of being squeezed, and
    // the remembered scroll position survives recomposition.
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // With hideSave true the Save button is left out entirely, so Brush becomes the first
        // button.
        if (!hideSave) {
            ToolButton(
                title = stringResource(LocalizeR.string.btn_save),
                iconResId = R.drawable.ic_toolbar_save,
            ) {
                onSave()
            }
        }
        ToolButton(title = "Brush", iconResId = R.drawable.ic_toolbar_edit) {
            onBrush()
        }
        ToolButton(
            title = stringResource(LocalizeR.string.btn_edit),
            iconResId = R.drawable.ic_toolbar_edit,
        ) {
            onEdit()
        }

        // Only Color and Opacity take isActive; because additionalSettingsType holds a single
        // value, at most one of them is highlighted, and NONE highlights neither.
        ToolButton(
            title = stringResource(LocalizeR.string.btn_color),
            iconResId = R.drawable.ic_toolbar_color,
            selected = additionalSettingsType == AdditionalSettingsType.COLOR
        ) {
            onColor()
        }
        ToolButton(
            title = stringResource(LocalizeR.string.opacity),
            iconResId = R.drawable.ic_toolbar_opacity,
            selected = additionalSettingsType == AdditionalSettingsType.OPACITY
        ) {
            onOpacity()
        }
        ToolButton(
            title = stringResource(LocalizeR.string.btn_duplicate),
            iconResId = R.drawable.ic_toolbar_duplicate,
        ) {
            onDuplicate()
        }

        // The layer buttons only report the request; reordering is done by whoever supplies
        // onLayerUp and onLayerDown.
        ToolButton(
            title = stringResource(LocalizeR.string.btn_up),
            iconResId = R.drawable.ic_toolbar_up,
        ) {
            onLayerUp()
        }

        ToolButton(
            title = stringResource(LocalizeR.string.btn_down),
            iconResId = R.drawable.ic_toolbar_down,
        ) {
            onLayerDown()
        }
        ToolButton(
            title = stringResource(LocalizeR.string.delete),
            iconResId = R.drawable.ic_toolbar_remove,
        ) {
            // Delete is placed last, at the far end of the scrollable row.
            onDelete()
        }
    }
}
