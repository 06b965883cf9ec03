package com.garlero.sidly.ui.home.compose.nav

import com.garlero.sidly.ui.home.SidlyEditorViewModel
import com.garlero.textedit.TextEditVM
import com.garlero.watermark.WatermarkList
import com.garlero.watermark.iconRes
import com.ixnerex.commonandroid.ui.bottomsheet.m2.BottomSheetData
import com.ixnerex.commonandroid.ui.bottomsheet.m2.show
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Opens the watermark-selection bottom sheet; on selection, hides the sheet,
// creates a watermark with the chosen icon and shows the text editor.
class SidlyEditorWatermarkSheet(
    private val bottomSheetData: BottomSheetData,
    private val watermarkTitle: String,
    private val scope: CoroutineScope,
    private val textEditVm: TextEditVM,
    private val vm: SidlyEditorViewModel,
) {
    suspend fun invoke() {
        // The trailing lambda is the sheet content, built around WatermarkList.
        bottomSheetData.show(title = watermarkTitle) {
            // This selection callback is not a suspend function, so the sheet's suspending hide is
            // started in its own coroutine on scope. The watermark is therefore created and
            // showTextEditor set right away, without waiting for the sheet to finish hiding.
            WatermarkList(onSelectTitle = { item ->
                scope.launch {
                    // hide() is a suspend call on the Material modal sheet state, so it must run
                    // inside the launched coroutine.
                    bottomSheetData.modalBottomSheetState.hide()
                }
                textEditVm.createWaterMarkAndSetTarget(
                    stickerBitmap = null,
                    iconRes = item.iconRes()
                )
                vm.showTextEditor = true
            })
        }
    }
}
