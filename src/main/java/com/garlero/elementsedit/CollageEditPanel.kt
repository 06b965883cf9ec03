/*
 * Renders the collage editing toolbar as a stateless composable, so the caller owns all editing
 * state and passes it in as lambdas and flags. Each tap only runs the matching callback. Every
 * parameter has a default, which lets the preview annotation render the panel with no arguments.
 * Only additionalSettingsType and hideDuplicate change what is drawn: the first highlights a
 * button, and the second removes one.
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

// Collage editing toolbar: a horizontally scrolling row of tool buttons,
// each forwarding to a callback.
@PreviewPixel
@Composable
fun CollageEditPanel(
    onReplace: () -> Unit = {},
    onBackground: () -> Unit = {},
    onCollage: () -> Unit = {},
    onMirror: () -> Unit = {},
    onSave: () -> Unit = {},
    onDelete: () -> Unit = {},
    onDuplicate: () -> Unit = {},
    onLayerUp: () -> Unit = {},
    onLayerDown: () -> Unit = {},
    onRadius: () -> Unit = {},
    onOpacity: () -> Unit = {},
    additionalSettingsType: AdditionalSettingsType = AdditionalSettingsType.NONE,
    hideSave: Boolean = false,
    hideDuplicate: Boolean = false
) {
    // The buttons appear left to right in the order they are declared. The scroll state is
    // remembered across recompositions, so a wide toolbar scrolls sideways instead of wrapping,
    // and it keeps its position when the highlight changes.
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier.horizontalScroll(rememberScrollState())
    ) {
        // Labels come from the shared localize module's strings, while icons come from this
        // module's drawables.
        ToolButton(
            title = stringResource(id = com.ixnerex.localize.R.string.btn_replace),
            iconResId = R.drawable.ic_toolbar_replace,
            onClick = onReplace
        )
        ToolButton(
            title = stringResource(id = com.ixnerex.localize.R.string.tab_templates),
            iconResId = R.drawable.ic_toolbar_collage_select,
            onClick = onCollage
        )
        ToolButton(
            title = stringResource(id = com.ixnerex.localize.R.string.background),
            iconResId = R.drawable.ic_background,
            onClick = onBackground
        )
        // additionalSettingsType is a single value, so at most one of radius and opacity is
        // highlighted at a time. NONE highlights neither button.
        ToolButton(
            title = stringResource(id = com.ixnerex.localize.R.string.radius),
            iconResId = R.drawable.ic_toolbar_radius,
            selected = additionalSettingsType == AdditionalSettingsType.CLIP,
            onClick = onRadius
        )
        ToolButton(
            title = stringResource(id = com.ixnerex.localize.R.string.opacity),
            iconResId = R.drawable.ic_toolbar_opacity,
            selected = additionalSettingsType == AdditionalSettingsType.OPACITY,
            onClick = onOpacity
        )
        ToolButton(
            title = stringResource(id = com.ixnerex.localize.R.string.btn_mirror),
            iconResId = R.drawable.ic_toolbar_mirror,
            onClick = onMirror
        )
        // When hideDuplicate is true, the button is left out of the composition entirely rather
        // than disabled, so the up, down and delete buttons move left to fill its place.
        if (!hideDuplicate) {
            ToolButton(
                title = stringResource(id = com.ixnerex.localize.R.string.btn_duplicate),
                iconResId = R.drawable.ic_toolbar_duplicate,
                onClick = onDuplicate
            )
        }
        ToolButton(
            title = stringResource(id = com.ixnerex.localize.R.string.btn_up),
            iconResId = R.drawable.ic_toolbar_up,
            onClick = onLayerUp
        )
        ToolButton(
            title = stringResource(id = com.ixnerex.localize.R.string.btn_down),
            iconResId = R.drawable.ic_toolbar_down,
            onClick = onLayerDown
        )
        ToolButton(
            title = stringResource(id = com.ixnerex.localize.R.string.delete),
            iconResId = R.drawable.ic_toolbar_remove,
            onClick = onDelete
        )
    }
}
