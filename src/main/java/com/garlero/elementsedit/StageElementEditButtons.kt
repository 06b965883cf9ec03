/*
 * Builds the toolbar buttons for editing a selected stage element, each as one toolButton call
 * with a localized label, an icon and a click callback. A button is highlighted by comparing the
 * caller's additionalSettingsType with the enum value tied to that button, so only the button
 * matching the open settings panel shows as selected. All functions extend RowScope, so they can
 * only be called inside a Row's content.
 */
package com.garlero.elementsedit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * A null additionalSettingsType never equals OPACITY, so the button shows unselected, just as with
 * the NONE default.
 */
@Composable
fun RowScope.StageElementEditOpacityButton(
    onOpacity: () -> Unit = {},
    additionalSettingsType: AdditionalSettingsType? = AdditionalSettingsType.NONE,
) {
    toolButton(
        title = stringResource(com.ixnerex.localize.R.string.opacity),
        iconResId = R.drawable.ic_toolbar_opacity,
        selected = additionalSettingsType == AdditionalSettingsType.OPACITY,
        onClick = onOpacity,
    )
}

/**
 * Highlighted only when additionalSettingsType is COLOR.
 */
@Composable
fun RowScope.StageElementEditColorButton(
    onColor: () -> Unit = {},
    additionalSettingsType: AdditionalSettingsType? = AdditionalSettingsType.NONE,
) {
    toolButton(
        title = stringResource(com.ixnerex.localize.R.string.btn_color),
        iconResId = R.drawable.ic_toolbar_color,
        selected = additionalSettingsType == AdditionalSettingsType.COLOR,
        onClick = onColor,
    )
}

/**
 * Shows the radius label and icon but is selected by the CLIP value.
 */
@Composable
fun RowScope.StageElementEditClipButton(
    onClipConfig: () -> Unit = {},
    additionalSettingsType: AdditionalSettingsType? = AdditionalSettingsType.NONE,
) {
    toolButton(
        title = stringResource(com.ixnerex.localize.R.string.radius),
        iconResId = R.drawable.ic_toolbar_radius,
        selected = additionalSettingsType == AdditionalSettingsType.CLIP,
        onClick = onClipConfig,
    )
}

/**
 * Buttons always come in this order: brush if supportBrush, bend, mask if supportMask, then edit.
 * With both flags false, only bend and edit appear.
 */
@Composable
fun RowScope.EditTextLabelButtons(
    onEdit: () -> Unit = {},
    onBend: () -> Unit = {},
    onMask: () -> Unit = {},
    supportBrush: Boolean = false,
    supportMask: Boolean = false,
    onBrush: () -> Unit = {},
    additionalSettingsType: AdditionalSettingsType? = AdditionalSettingsType.NONE,

    ) {
    if (supportBrush) {
        toolButton(
            title = stringResource(com.ixnerex.localize.R.string.brush),
            iconResId = R.drawable.ic_toolbar_brush,
            onClick = onBrush,
            selected = additionalSettingsType == AdditionalSettingsType.BRUSH,
        )
    }

    toolButton(
        title = stringResource(com.ixnerex.localize.R.string.btn_bend),
        iconResId = R.drawable.ic_bend,
        onClick = onBend,
        selected = additionalSettingsType == AdditionalSettingsType.BEND,
    )

    if (supportMask) {
        toolButton(
            title = stringResource(com.ixnerex.localize.R.string.btn_mask),
            iconResId = R.drawable.ic_mask,
            onClick = onMask,
            selected = additionalSettingsType == AdditionalSettingsType.MASK,
        )
    }

    // Passes no isSelected, so this button's state comes from toolButton's default and never from
    // additionalSettingsType.
    toolButton(
        title = stringResource(com.ixnerex.localize.R.string.btn_edit),
        iconResId = R.drawable.ic_toolbar_edit,
        onClick = onEdit,
    )


}

/**
 * Has one replace button, with no selection state set here.
 */
@Composable
fun RowScope.ShapeEditButtons(
    onReplace: () -> Unit = {},
) {
    toolButton(
        title = stringResource(com.ixnerex.localize.R.string.btn_replace),
        iconResId = R.drawable.ic_toolbar_replace,
        onClick = onReplace,
    )

}
