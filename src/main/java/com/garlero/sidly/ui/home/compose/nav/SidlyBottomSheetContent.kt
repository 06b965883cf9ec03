/*
 * Shows a bottom sheet dialog built from the shared sheet data, using the data's current title and
 * content values, and routes both the hide button and the close action to hide the same modal
 * sheet.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.ixnerex.commonandroid.ui.bottomsheet.m2.BottomSheetData
import com.ixnerex.commonandroid.ui.bottomsheet.m2.BottomSheetDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ColumnScope.SidlyBottomSheetContent(
    bottomSheetData: BottomSheetData,
    scope: CoroutineScope,
) {
    BottomSheetDialog(
        title = bottomSheetData.title.value,
        onHideClick = {
            scope.launch {
                // hide is a suspend call, so each plain callback launches it in the caller's
                // scope.
                bottomSheetData.modalBottomSheetState.hide()
            }
        },
        onClose = {
            scope.launch {
                bottomSheetData.modalBottomSheetState.hide()
            }
        },
        content = bottomSheetData.content.value,
    )
}
