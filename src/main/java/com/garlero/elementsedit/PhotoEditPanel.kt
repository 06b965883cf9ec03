/*
 * Renders a photo-editing toolbar. Each button forwards its tap to a callback the caller supplies,
 * and every callback defaults to doing nothing. The caller owns all state, and the panel only
 * reflects showSwapPhoto and filterSelected.
 */
package com.garlero.elementsedit

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garlero.elementsedit.components.ToolButton
import com.ixnerex.commonandroid.compose.PreviewPixel

// Horizontally scrolling row of tool buttons for replacing, swapping, filtering,
// reflecting and rotating a photo.
@Composable
@PreviewPixel
fun PhotoEditPanel(
    onReplace: () -> Unit = {},
    onSwap: () -> Unit = {},
    onReflect: () -> Unit = {},
    onRotate: () -> Unit = {},
    onFilter: () -> Unit = {},
    showSwapPhoto: Boolean = true,
    filterSelected: Boolean = false,
) {
    // Remembering the scroll state keeps the row's offset across recompositions, such as when
    // filterSelected changes.
    val scrollState = rememberScrollState()
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        modifier = Modifier.horizontalScroll(scrollState)
    ) {
        // Buttons appear in this fixed order whatever the parameter order, with Filter placed
        // between swap and reflect.
        ToolButton(Modifier, stringResource(com.ixnerex.localize.R.string.btn_replace), R.drawable.ic_replace_photo, onClick = onReplace)
        // When showSwapPhoto is false the swap button is left out, not disabled, so the following
        // buttons shift left.
        if (showSwapPhoto)
            ToolButton(Modifier, stringResource(com.ixnerex.localize.R.string.btn_swap), R.drawable.ic_swap_photo, onClick = onSwap)
        // Only this button receives a selection flag, taken straight from filterSelected.
        ToolButton(Modifier, "Filter", R.drawable.ic_tool_filters, filterSelected, onClick = onFilter)
        ToolButton(Modifier, stringResource(com.ixnerex.localize.R.string.btn_reflect), R.drawable.ic_reflect, onClick = onReflect)
        ToolButton(Modifier, stringResource(com.ixnerex.localize.R.string.btn_rotate), R.drawable.ic_rotate, onClick = onRotate)
    }
}
