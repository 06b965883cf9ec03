package com.ixnerex.commonandroid.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * A panel at the bottom of the editor: the title area (extra settings) above a divider (when
 * showHeader), then a row of the content and, when showHideButton, a button that hides the panel.
 */
@Composable
fun BottomPanel(
    modifier: Modifier = Modifier,
    showHeader: Boolean = true,
    showHideButton: Boolean = true,
    backgroundColor: Color = MaterialTheme.colors.surface,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    onHidePanel: () -> Unit = {},
    title: @Composable () -> Unit = {},
    content: @Composable () -> Unit,
) {
    Column(modifier.background(backgroundColor)) {
        title()
        if (showHeader) Divider()
        Row(Modifier.fillMaxWidth(), verticalAlignment = verticalAlignment) {
            Box(Modifier.weight(1f)) { content() }
            if (showHideButton) {
                IconButton(onClick = onHidePanel) { Icon(Icons.Rounded.KeyboardArrowDown, contentDescription = "hide") }
            }
        }
    }
}
