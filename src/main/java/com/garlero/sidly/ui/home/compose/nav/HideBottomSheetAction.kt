/*
 * Hides the modal bottom sheet held by the data, suspending until hide returns.
 */
package com.garlero.sidly.ui.home.compose.nav

import com.ixnerex.commonandroid.ui.bottomsheet.m2.BottomSheetData

suspend fun hideBottomSheetAction(bottomSheetData: BottomSheetData) {
    bottomSheetData.modalBottomSheetState.hide()
}
