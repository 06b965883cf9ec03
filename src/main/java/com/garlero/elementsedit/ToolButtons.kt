/*
 * Supplies the toolbar buttons of an element-editing panel as RowScope composables, each passing a
 * title, icon, selection flag and click callback to one shared toolButton. toolButton reads
 * composition locals while composing and uses them to pick which styled button component draws the
 * button, so callers stay the same whatever the style. Buttons gated by a support flag emit
 * nothing at all when the flag is false.
 */
package com.garlero.elementsedit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garlero.elementsedit.components.BoomerangToolButton
import com.garlero.elementsedit.components.ReelyToolButton
import com.garlero.elementsedit.components.SidlyToolButton
import com.garlero.elementsedit.components.ToolButton

/**
 * Highlighted only when additionalSettingsType equals FILTER, so both null and NONE leave it
 * unselected.
 */
@Composable
fun RowScope.StageElementEditFilterButton(
    onFilter: () -> Unit = {},
    additionalSettingsType: AdditionalSettingsType? = AdditionalSettingsType.NONE,
) = toolButton(
    title = "Filter",
    iconResId = R.drawable.ic_tool_filters,
    onClick = onFilter,
    selected = additionalSettingsType == AdditionalSettingsType.FILTER
)

@Composable
fun RowScope.LinkTemplateEditButtons(
    isStyleSupported: Boolean,
    onStyle: () -> Unit = {},
) {
    // When style is unsupported the row gets no button, not a disabled one.
    if (isStyleSupported) {
        toolButton(
            title = "Change",
            iconResId = R.drawable.ic_change,
            onClick = onStyle
        )
    }

}


/**
 * Shown only when isSupported is true, and selected only when the caller passes isSelected, which
 * defaults to false.
 */
@Composable
fun RowScope.ColorableButton(
    isSupported: Boolean,
    isSelected: Boolean = false,
    onClick: () -> Unit = {}
) {
    if (isSupported) {
        toolButton(
            title = "Color",
            iconResId = com.garlero.resources.R.drawable.ic_tab_color,
            onClick = onClick,
            selected = isSelected
        )
    }
}

/**
 * Same contract as ColorableButton, drawn with an icon from the textedit resources.
 */
@Composable
fun RowScope.BorderableButton(
    isSupported: Boolean,
    isSelected: Boolean = false,
    onClick: () -> Unit = {}
) {
    if (isSupported) {
        toolButton(
            title = "Border",
            iconResId = com.garlero.textedit.R.drawable.ic_tab_border,
            onClick = onClick,
            selected = isSelected
        )
    }
}

/**
 * Same contract again; the icon reused here is the line-height drawable from textedit.
 */
@Composable
fun RowScope.StrokeAbleButton(
    isSupported: Boolean,
    isSelected: Boolean = false,
    onClick: () -> Unit = {}
) {
    if (isSupported) {
        toolButton(
            title = "Stroke",
            iconResId = com.garlero.textedit.R.drawable.ic_line_height,
            onClick = onClick,
            selected = isSelected
        )
    }
}

// Renders the button variant chosen by LocalToolButtonType.
@Composable
fun toolButton(
    modifier: Modifier = Modifier,
    title: String = "Add",
    iconResId: Int = R.drawable.ic_toolbar_add,
    selected: Boolean = false,
    onClick: () -> Unit = {},
) {
    val type = LocalToolButtonType.current
    when (type) {
        ToolButtonType.FONTLY, ToolButtonType.WATERMARK -> ToolButton(
            modifier = modifier,
            title = title,
            iconResId = iconResId,
            selected = selected,
            onClick = onClick
        )

        // ODDY and PIXIE get exactly the same ToolButton call as FONTLY and WATERMARK.
        ToolButtonType.ODDY, ToolButtonType.PIXIE -> ToolButton(
            modifier = modifier,
            title = title,
            iconResId = iconResId,
            selected = selected,
            onClick = onClick
        )

        ToolButtonType.SIDLY -> SidlyToolButton(
            modifier = modifier,
            title = title,
            iconResId = iconResId,
            selected = selected,
            onClick = onClick
        )

        ToolButtonType.REELY, ToolButtonType.TOMARK -> ReelyToolButton(
            modifier = modifier,
            title = title,
            iconResId = iconResId,
            selected = selected,
            onClick = onClick
        )

        // Only this branch reads LocalToolButtonMode, so the mode has no effect on any other
        // button type.
        ToolButtonType.BOOMERANG, ToolButtonType.GIFMAKER -> BoomerangToolButton(
            modifier = modifier,
            label = title,
            iconRes = iconResId,
            selected = selected,
            mode = LocalToolButtonMode.current,
            onClick = onClick
        )
    }
}
