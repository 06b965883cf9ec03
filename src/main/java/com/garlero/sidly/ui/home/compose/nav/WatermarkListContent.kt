/*
 * Composable content that shows WatermarkList. When a type is picked, it hides the modal bottom
 * sheet and creates a watermark for that type's icon resource through the text-edit view model. It
 * then flags the text editor to show.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.runtime.Composable
import com.garlero.sidly.ui.home.SidlyEditorViewModel
import com.garlero.textedit.TextEditVM
import com.garlero.watermark.WatermarkList
import com.garlero.watermark.iconRes
import com.ixnerex.commonandroid.ui.bottomsheet.m2.BottomSheetData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class WatermarkListContent(
    private val scope: CoroutineScope,
    private val textEditVm: TextEditVM,
    private val vm: SidlyEditorViewModel,
    private val bottomSheetData: BottomSheetData
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        WatermarkList { type ->
            scope.launch {
                bottomSheetData.modalBottomSheetState.hide()
            }
            textEditVm.createWaterMarkAndSetTarget(null, iconRes(type))
            vm.showTextEditor = true
        }
    }
}
