/*
 * A non-suspending wrapper that passes the sheet state to hideDialog and adds no logic.
 */
package com.garlero.sidly.ui.home.compose.nav

import com.ixnerex.commonandroid.ui.bottomsheet.m3.BottomSheetDataM3
import com.ixnerex.commonandroid.ui.bottomsheet.m3.hideDialog

/**
 * Hides the dialog of [bottomSheetData].
 */
fun hideBottomSheet(bottomSheetData: BottomSheetDataM3) {
    hideDialog(bottomSheetData)
}
