/*
 * Opens a bottom sheet listing watermark types and ties a choice to the text editor. Choosing a
 * type launches the sheet's hiding on the given scope. It then has the text-edit view model create
 * a watermark from that type's icon and sets the flag that shows the editor.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.runtime.remember

import com.garlero.sidly.ui.home.SidlyEditorViewModel
import com.garlero.textedit.TextEditVM
import com.garlero.watermark.WatermarkList
import com.garlero.watermark.WatermarkType
import com.garlero.watermark.iconRes
import com.ixnerex.commonandroid.ui.bottomsheet.m3.BottomSheetDataM3
import com.ixnerex.commonandroid.ui.bottomsheet.m3.hideDialog
import com.ixnerex.commonandroid.ui.bottomsheet.m3.show

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows the watermark picker; picking one closes the sheet and opens the text editor
 * with that watermark.
 */
fun showWatermarkSheet(
    bottomSheetData: BottomSheetDataM3,
    scope: CoroutineScope,
    textEditVm: TextEditVM,
    vm: SidlyEditorViewModel
) {
    bottomSheetData.show {
        // Keyed on all four inputs, the lambda is kept across recompositions and rebuilt only when
        // one of them changes.
        val onSelected = remember(scope, bottomSheetData, textEditVm, vm) {
            { type: WatermarkType ->
                scope.launch { hideDialog(bottomSheetData) }
                textEditVm.createWaterMarkAndSetTarget(null, iconRes = type.iconRes())
                // Hiding runs in a launched coroutine, so this flag can be set before the sheet
                // has finished closing.
                vm.showTextEditor = true
            }
        }
        WatermarkList(onSelected = onSelected)
    }
}
