/*
 * Shows the bottom sheet's current title and content in a BottomSheetDialog. Cancel and OK both
 * only hide the modal sheet, so this class neither applies nor discards any edits.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.ixnerex.commonandroid.ui.bottomsheet.m2.BottomSheetData
import com.ixnerex.commonandroid.ui.bottomsheet.m2.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Composable that provides bottom sheet content with dialog
 */
class BottomSheetContent(private val bottomSheetData: BottomSheetData, private val scope: CoroutineScope) {

    /**
     * As an extension on ColumnScope, this can only be invoked inside a Column's content lambda.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        BottomSheetDialog(
            title = bottomSheetData.title.value,
            onCancel = {
                scope.launch {
                    // Hiding runs in a coroutine launched in the caller's scope, not directly in
                    // the click callback.
                    bottomSheetData.modalBottomSheetState.hide()
                }
            },
            onOK = {
                scope.launch {
                    bottomSheetData.modalBottomSheetState.hide()
                }
            },
            content = bottomSheetData.content.value
        )
    }
}
