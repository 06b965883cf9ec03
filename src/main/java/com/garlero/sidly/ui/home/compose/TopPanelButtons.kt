/*
 * Renders the editor's top row of four tool tabs (crop, settings, adding, music) and highlights
 * the one that matches the view model's current panel destination. Tapping a tab calls the
 * matching navigation method on the view model. TopPanelButtons collects panelDestination as
 * state, so each new value recomposes the row and moves the highlight. getTabPosition maps a
 * destination to its index in the same left-to-right order.
 */
package com.garlero.sidly.ui.home.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.garlero.sidly.R
import com.garlero.sidly.compose.SidlyColors
import com.garlero.sidly.compose.SidlyTheme
import com.garlero.sidly.ui.home.SidlyEditorViewModel
import com.garlero.sidly.ui.home.ToolsNavigationDirection

/**
 * Shows the four buttons with crop fixed as selected and clicks that do nothing, so the layout can
 * be viewed without a view model.
 */
@Composable
private fun topButtonsPreview() {
    SidlyTheme {
        Row {
            TopButton(icon = R.drawable.ic_top_crop, isSelected = true, onClick = {})
            TopButton(icon = R.drawable.ic_top_settings, onClick = {})
            TopButton(icon = R.drawable.ic_top_adding, onClick = {})
            TopButton(icon = R.drawable.ic_main_panel_music, onClick = {})
        }
    }
}

@Composable
fun TopPanelButtons(sidePanelVM: SidlyEditorViewModel) {
    // CROP is used until the flow emits, so the crop tab is highlighted on the first frame.
    val panelDestination =
        sidePanelVM.panelDestination.collectAsState(initial = ToolsNavigationDirection.CROP)
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        TopButton(
            icon = R.drawable.ic_top_crop,
            isSelected = panelDestination.value == ToolsNavigationDirection.CROP,
            onClick = { sidePanelVM.goToCrop() }
        )
        TopButton(
            icon = R.drawable.ic_top_settings,
            isSelected = panelDestination.value == ToolsNavigationDirection.SETTINGS,
            onClick = { sidePanelVM.goToSettings() }
        )
        TopButton(
            icon = R.drawable.ic_top_adding,
            isSelected = panelDestination.value == ToolsNavigationDirection.ADDING,
            onClick = { sidePanelVM.goToAdding() }
        )
        TopButton(
            icon = R.drawable.ic_main_panel_music,
            isSelected = panelDestination.value == ToolsNavigationDirection.MUSIC,
            onClick = { sidePanelVM.goToMusic() }
        )
    }
}

@Composable
fun RowScope.TopButton(modifier: Modifier = Modifier, icon: Int, isSelected: Boolean = false, onClick: () -> Unit) {
    // Modifier order matters here. Clipping before background and clickable keeps the purple fill
    // and the ripple inside the rounded shape. The outer horizontal padding is outside the
    // tappable area, while the inner vertical padding is inside it. weight(1f) needs the RowScope
    // receiver.
    Box(
        modifier = modifier
            .weight(1f)
            .padding(horizontal = 6.dp)
            .clip(
                RoundedCornerShape(24.dp)
            )
            .background(
                if (isSelected) SidlyColors.purple else Color.Transparent
            )
            .clickable(onClick = onClick)
            .padding(vertical =  6.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The icon is white on the purple selected fill and grey on the transparent unselected
        // background.
        Icon(
            modifier = Modifier.align(Alignment.Center),
            painter = painterResource(icon),
            contentDescription = "icon",
            tint = if (isSelected) Color.White else Color(0xFF9B9B9D)
        )
    }
}

/**
 * Indexes follow the button order in TopPanelButtons, so ADDING gives 2 for the third button. The
 * when is exhaustive, so a new enum constant will not compile until it gets a branch here.
 */
fun ToolsNavigationDirection.getTabPosition(): Int{
    return when (this) {
        ToolsNavigationDirection.CROP -> {0}
        ToolsNavigationDirection.SETTINGS -> {1}
        ToolsNavigationDirection.ADDING -> {2}
        ToolsNavigationDirection.MUSIC -> {3}
    }
}
