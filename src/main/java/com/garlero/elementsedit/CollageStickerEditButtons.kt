/*
 * Composable toolbar button groups for editing collage cells, stickers and stage elements. Each is
 * an extension on RowScope, so it places toolButton entries straight into the caller's Row in the
 * order written. Callers supply the callbacks, which default to no-ops. Selection comes either
 * from a Boolean flag or from comparing an AdditionalSettingsType with the button's own type, so a
 * given value highlights at most one of Shapes, Shadow and Frame.
 */
package com.garlero.elementsedit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
fun RowScope.CollageEditButtons(
    spacingSelected: Boolean,
    onSpacing: () -> Unit = {},
    onReplace: () -> Unit = {},
    onBackground: () -> Unit = {},
    onCollage: () -> Unit = {},
    onMirror: () -> Unit = {},
) {
    // Only Spacing receives a selected state from the caller. The other four buttons in this group
    // pass no selected argument.
    toolButton(title = stringResource(id = com.ixnerex.localize.R.string.spacing), iconResId = com.garlero.resources.R.drawable.ic_tool_mode_spacing, selected = spacingSelected, onClick = onSpacing)
    toolButton(title = stringResource(id = com.ixnerex.localize.R.string.btn_replace), iconResId = R.drawable.ic_toolbar_replace, onClick = onReplace)
    toolButton(title = stringResource(id = com.ixnerex.localize.R.string.tab_templates), iconResId = R.drawable.ic_toolbar_collage_select, onClick = onCollage)
    toolButton(title = stringResource(id = com.ixnerex.localize.R.string.background), iconResId = R.drawable.ic_background, onClick = onBackground)
    toolButton(title = stringResource(id = com.ixnerex.localize.R.string.btn_mirror), iconResId = R.drawable.ic_toolbar_mirror, onClick = onMirror)
}

@Composable
fun RowScope.CropButton(
    onCrop: () -> Unit = {},
) {
    toolButton(title = stringResource(id = com.ixnerex.localize.R.string.btn_crop), iconResId = R.drawable.ic_toolbar_crop, onClick = onCrop)
}

@Composable
fun RowScope.StickerEditButtons(
    onEdit: () -> Unit = {},
    onMirror: () -> Unit = {},
    hideReplace: Boolean = false,
) {
    // When hideReplace is true the group shows only Mirror. Replace is wired to onEdit, not to a
    // separate replace callback.
    if (!hideReplace) {
        toolButton(title = stringResource(id = com.ixnerex.localize.R.string.btn_replace), iconResId = R.drawable.ic_toolbar_replace, onClick = onEdit)
    }
    toolButton(title = stringResource(id = com.ixnerex.localize.R.string.btn_mirror), iconResId = R.drawable.ic_toolbar_mirror, onClick = onMirror)
}

@Composable
fun RowScope.StageElementEditShapesButton(
    onShapes: () -> Unit = {},
    additionalSettingsType: AdditionalSettingsType? = AdditionalSettingsType.NONE,
) {
    // Both null and NONE leave this button unselected, because neither equals SHAPES.
    toolButton(title = "Shapes", iconResId = R.drawable.ic_tool_shape, selected = additionalSettingsType == AdditionalSettingsType.SHAPES, onClick = onShapes)
}

@Composable
fun RowScope.StageElementEditShadowButton(
    isSupported: Boolean,
    onShadow: () -> Unit = {},
    additionalSettingsType: AdditionalSettingsType? = AdditionalSettingsType.NONE,
) {
    // When isSupported is false nothing is emitted, so the row leaves no empty slot for this
    // button.
    if (isSupported) {
        toolButton(title = stringResource(id = com.ixnerex.localize.R.string.color_tab_shadows), iconResId = com.garlero.textedit.R.drawable.ic_tab_shadow, selected = additionalSettingsType == AdditionalSettingsType.SHADOW, onClick = onShadow)
    }
}

@Composable
fun RowScope.StageElementEditFrameButton(
    onFrame: () -> Unit = {},
    additionalSettingsType: AdditionalSettingsType? = AdditionalSettingsType.NONE,
) {
    // Selected only when the type is FRAME. A null type leaves it unselected.
    toolButton(title = "Frame", iconResId = R.drawable.ic_tool_frame, selected = additionalSettingsType == AdditionalSettingsType.FRAME, onClick = onFrame)
}
