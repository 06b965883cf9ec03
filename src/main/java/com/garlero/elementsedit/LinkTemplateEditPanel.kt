/*
 * Renders a horizontally scrolling row of toolbar buttons, each of which only forwards its click
 * to a callback supplied by the caller. The row keeps no editing state of its own; the caller
 * decides what each action does. Only the opacity button can show a selected state, and the
 * duplicate button can be left out.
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

// Horizontally scrolling toolbar of the link template editing panel, with its style,
// opacity, duplicate, layer and delete buttons.
@PreviewPixel
@Composable
fun LinkTemplateEditPanel(
    onStyle: () -> Unit = {},
    onDelete: () -> Unit = {},
    onDuplicate: () -> Unit = {},
    onLayerUp: () -> Unit = {},
    onLayerDown: () -> Unit = {},
    onOpacity: () -> Unit = {},
    additionalSettingsType: AdditionalSettingsType? = AdditionalSettingsType.NONE,
    hideSave: Boolean = false,
    hideDuplicate: Boolean = false,
) {
    // The scroll state is remembered so that the scroll offset survives recompositions.
    val scrollState = rememberScrollState()
    Row(
        modifier = Modifier.horizontalScroll(scrollState),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        ToolButton(iconResId = R.drawable.ic_toolbar_opacity, title = "Style", onClick = onStyle)
        // This button is shown as selected only when additionalSettingsType equals OPACITY, so
        // NONE or null leaves it unselected.
        ToolButton(
            iconResId = R.drawable.ic_toolbar_opacity,
            title = stringResource(com.ixnerex.localize.R.string.opacity),
            onClick = onOpacity,
            selected = additionalSettingsType == AdditionalSettingsType.OPACITY
        )
        // When hideDuplicate is true, the button is not composed at all, so the buttons after it
        // move left instead of leaving a gap.
        if (!hideDuplicate) ToolButton(
            iconResId = R.drawable.ic_toolbar_duplicate,
            title = stringResource(com.ixnerex.localize.R.string.btn_duplicate),
            onClick = onDuplicate
        )
        // Layer moves are left entirely to the callbacks.
        ToolButton(
            iconResId = R.drawable.ic_toolbar_up,
            title = stringResource(com.ixnerex.localize.R.string.btn_up),
            onClick = onLayerUp
        )
        ToolButton(
            iconResId = R.drawable.ic_toolbar_down,
            title = stringResource(com.ixnerex.localize.R.string.btn_down),
            onClick = onLayerDown
        )
        // As the last button, delete may only come into view after scrolling on narrow screens.
        ToolButton(
            iconResId = R.drawable.ic_toolbar_remove,
            title = stringResource(com.ixnerex.localize.R.string.delete),
            onClick = onDelete
        )
    }
}
