/*
 * Types shared by the element-editing panels: which additional settings area is open, the flavour
 * of tool buttons, their size mode, and the bottom panel layout that ToolButtonType.config() picks.
 */
package com.garlero.elementsedit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color

enum class AdditionalSettingsType {
    NONE, COLOR, OPACITY, CLIP, BEND, BRUSH, MASK, COLORABLE, BORDERABLE, STROKEABLE, COLLAGE_SPACING,
    SHAPES, SHADOW, FRAME, FILTER, DURATION;

    // A toggle button closes its own area when pressed again and opens it otherwise.
    fun switch(type: AdditionalSettingsType): AdditionalSettingsType = if (this == type) NONE else type
}

enum class ToolButtonType { FONTLY, WATERMARK, TOMARK, ODDY, PIXIE, SIDLY, REELY, BOOMERANG, GIFMAKER }

enum class ToolButtonMode { NORMAL, COMPACT }

data class BottomPanelConfig(
    val editPanel: Boolean = false,
    val isShowRecycler: Boolean = false,
    val cancelVisible: Boolean = true,
    val saveVisible: Boolean = false,
    val fillVisible: Boolean = false,
    val textEditPanel: Boolean = false,
    val textEditColorPanel: Boolean = false,
    val verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    val containerColor: Color = Color.Unspecified,
    val contentPadding: PaddingValues = PaddingValues(),
    val horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    val showDuration: Boolean = false,
    val showTopDivider: Boolean = true,
) {
    // The panels read the same settings under these names.
    val panelPaddingValues get() = contentPadding
    val buttonsHorizontalArrangement get() = horizontalArrangement
    val panelBackground get() = containerColor
    val showHideButton get() = cancelVisible
    val showSaveButton get() = saveVisible
    val showCopyButton get() = saveVisible
    val hasBrushText get() = textEditPanel
    val hasMaskText get() = textEditColorPanel
}
