/*
 * Opens the bottom sheet with the watermark title and the editor sheet content. That content gets
 * the same scope, both view models and the sheet data, so it can act on the editor and close the
 * sheet itself.
 */
package com.garlero.sidly.ui.home.compose.nav

import com.garlero.sidly.ui.home.SidlyEditorViewModel
import com.garlero.textedit.TextEditVM
import com.ixnerex.commonandroid.ui.bottomsheet.m2.BottomSheetData
import com.ixnerex.commonandroid.ui.bottomsheet.m2.show
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Action to show bottom sheet
 */
class ShowBottomSheetAction(
    private val scope: CoroutineScope,
    private val bottomSheetData: BottomSheetData,
    private val watermarkTitle: String,
    private val textEditVm: TextEditVM,
    private val vm: SidlyEditorViewModel
) : () -> Unit {
    override fun invoke() {
        // invoke returns at once; showing the sheet runs later in a coroutine launched in the
        // given scope.
        scope.launch {
            bottomSheetData.show(watermarkTitle) {
                // The lambda builds the sheet content each time show renders it, not when invoke
                // is called.
                SidlyEditorSheetContent(
                    scope = scope,
                    textEditVm = textEditVm,
                    vm = vm,
                    bottomSheetData = bottomSheetData
                )
            }
        }
    }
}
