/*
 * Hides a Material 3 sheet, suspending until hide returns; this needs the experimental opt-in.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
suspend fun hideSheet(sheetState: SheetState) {
    sheetState.hide()
}
