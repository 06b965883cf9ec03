/*
 * Draws two scrollable tabs that share one MutableState index: 0 for template categories and 1 for
 * starred templates. A click writes the tab's index, so whoever reads that state recomposes with
 * the new selection.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.garlero.sidly.R
import com.ixnerex.commonandroid.ui.components.ScrolledTab

internal class StickerCategoryTabs(private val selectedIndex: MutableState<Int>) :
    @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Selection is an exact match, so an index other than 0 or 1 leaves both tabs unselected.
        ScrolledTab(
            selected = selectedIndex.value == 0,
            onClick = { selectedIndex.value = 0 },
            icon = R.drawable.ic_category,
        ) {
            Text(stringResource(R.string.template_categories))
        }

        ScrolledTab(
            selected = selectedIndex.value == 1,
            onClick = { selectedIndex.value = 1 },
            icon = R.drawable.ic_heart_filled,
        ) {
            Text(stringResource(R.string.templates_starred))
        }
    }
}
