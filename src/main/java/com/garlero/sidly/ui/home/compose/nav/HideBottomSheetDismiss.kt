/*
 * Hides the data's modal bottom sheet; its body is the same as hideBottomSheetAction.
 */
package com.garlero.sidly.ui.home.compose.nav

import com.ixnerex.commonandroid.ui.bottomsheet.m2.BottomSheetData

suspend fun hideBottomSheetDismiss(bottomSheetData: BottomSheetData) {
    bottomSheetData.modalBottomSheetState.hide()
}
