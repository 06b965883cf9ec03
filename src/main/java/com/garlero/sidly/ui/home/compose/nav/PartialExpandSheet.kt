/*
 * Moves a Material 3 sheet to its partially expanded position, suspending until partialExpand
 * returns.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
suspend fun partialExpandSheet(sheetState: SheetState) {
    sheetState.partialExpand()
}
