/*
 * Supplies composition-wide defaults for the current tool button type and mode, and maps each
 * ToolButtonType to the BottomPanelConfig that sets the bottom panel's visible buttons, alignment,
 * colour, padding and item spacing. Callers typically read LocalToolButtonType.current and call
 * config() on it during composition. config() reads MaterialTheme colours, so it must run inside a
 * composable under a MaterialTheme. Because both locals are static, providing a new value
 * recomposes everything below the provider, not only the readers.
 */
package com.garlero.elementsedit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Without an enclosing provider, readers get FONTLY, so its panel layout is the fallback.
 */
val LocalToolButtonType = staticCompositionLocalOf<ToolButtonType> {
    ToolButtonType.FONTLY
}

/**
 * Without an enclosing provider, readers get NORMAL.
 */
val LocalToolButtonMode = staticCompositionLocalOf<ToolButtonMode> {
    ToolButtonMode.NORMAL
}

// Bottom panel layout and visibility settings for each tool button type.
@Composable
fun ToolButtonType.config(): BottomPanelConfig{
    // Since this when is used as an expression over an enum with no else branch, the compiler
    // requires a branch for every constant, so adding a ToolButtonType forces a new config here.
    // Any BottomPanelConfig parameter that a branch omits takes its declared default value.
    return when(this){
        ToolButtonType.FONTLY -> {
            // FONTLY is the only branch that sets editPanel, and the only one that shows save and
            // fill. It also turns on both text-edit panels, with zero padding and items packed at
            // the start.
            BottomPanelConfig(
                editPanel = true,
                isShowRecycler = false,
                cancelVisible = true,
                saveVisible = true,
                fillVisible = true,
                textEditPanel = true,
                textEditColorPanel = true,
                verticalAlignment = Alignment.CenterVertically,
                containerColor = MaterialTheme.colors.background,
                contentPadding = PaddingValues(0.dp),
                horizontalArrangement = Arrangement.Start
            )
        }
        // WATERMARK shows only cancel. It has 8dp padding on the sides and bottom, none on top,
        // and 8dp between items.
        ToolButtonType.WATERMARK -> {
            BottomPanelConfig(
                isShowRecycler = false,
                cancelVisible = true,
                saveVisible = false,
                fillVisible = false,
                verticalAlignment = Alignment.CenterVertically,
                containerColor = MaterialTheme.colors.background,
                contentPadding = PaddingValues(start = 8.dp, end = 8.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            )
        }
        // TOMARK hides cancel, save and fill. Its padding and spacing match WATERMARK.
        ToolButtonType.TOMARK -> {
            BottomPanelConfig(
                isShowRecycler = false,
                cancelVisible = false,
                saveVisible = false,
                fillVisible = false,
                verticalAlignment = Alignment.CenterVertically,
                containerColor = MaterialTheme.colors.background,
                contentPadding = PaddingValues(start = 8.dp, end = 8.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            )
        }
        // ODDY shows cancel and both text-edit panels, but not save or fill. Zero padding and
        // start arrangement match FONTLY.
        ToolButtonType.ODDY -> {
            BottomPanelConfig(
                isShowRecycler = false,
                cancelVisible = true,
                saveVisible = false,
                fillVisible = false,
                textEditPanel = true,
                textEditColorPanel = true,
                verticalAlignment = Alignment.CenterVertically,
                containerColor = MaterialTheme.colors.background,
                contentPadding = PaddingValues(0.dp),
                horizontalArrangement = Arrangement.Start
            )
        }
        // PIXIE matches ODDY except that its container uses the theme's secondary colour instead
        // of background.
        ToolButtonType.PIXIE -> {
            BottomPanelConfig(
                isShowRecycler = false,
                cancelVisible = true,
                saveVisible = false,
                fillVisible = false,
                textEditPanel = true,
                textEditColorPanel = true,
                verticalAlignment = Alignment.CenterVertically,
                containerColor = MaterialTheme.colors.secondary,
                contentPadding = PaddingValues(0.dp),
                horizontalArrangement = Arrangement.Start
            )
        }
        // SIDLY is the only top-aligned branch. It uses Color.Unspecified instead of a theme
        // colour and pads only the bottom, by 8dp.
        ToolButtonType.SIDLY -> {
            BottomPanelConfig(
                isShowRecycler = false,
                cancelVisible = true,
                saveVisible = false,
                fillVisible = false,
                verticalAlignment = Alignment.Top,
                containerColor = Color.Unspecified,
                contentPadding = PaddingValues(
                    start = 0.dp,
                    end = 0.dp,
                    top = 0.dp,
                    bottom = 8.dp
                ),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                showDuration = true
            )
        }
        // REELY has exactly the same values as TOMARK.
        ToolButtonType.REELY -> {
            BottomPanelConfig(
                isShowRecycler = false,
                cancelVisible = false,
                saveVisible = false,
                fillVisible = false,
                verticalAlignment = Alignment.CenterVertically,
                containerColor = MaterialTheme.colors.background,
                contentPadding = PaddingValues(start = 8.dp, end = 8.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            )
        }
        // BOOMERANG drops the bottom padding to 0dp and centres its items horizontally with 8dp
        // gaps, unlike the start-packed spacedBy rows above.
        ToolButtonType.BOOMERANG -> {
            BottomPanelConfig(
                isShowRecycler = false,
                cancelVisible = false,
                saveVisible = false,
                fillVisible = false,
                verticalAlignment = Alignment.CenterVertically,
                containerColor = MaterialTheme.colors.background,
                contentPadding = PaddingValues(start = 8.dp, end = 8.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
            )
        }

        // GIFMAKER has exactly the same values as BOOMERANG.
        ToolButtonType.GIFMAKER -> {
            BottomPanelConfig(
                isShowRecycler = false,
                cancelVisible = false,
                saveVisible = false,
                fillVisible = false,
                verticalAlignment = Alignment.CenterVertically,
                containerColor = MaterialTheme.colors.background,
                contentPadding = PaddingValues(start = 8.dp, end = 8.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
            )
        }
    }
}
