/*
 * Click callback that clears target1, has the text-edit view model create a label with a null
 * argument, and sets showTextEditor.
 */
package com.garlero.sidly.ui.home.compose.nav

import com.garlero.sidly.ui.home.SidlyEditorViewModel
import com.garlero.textedit.TextEditVM

class TextEditClick(
    private val vm: SidlyEditorViewModel,
    private val textEditVm: TextEditVM,
) : () -> Unit {
    override fun invoke() {
        vm.target1.value = null
        textEditVm.createLabelAndSetTarget(null)
        vm.showTextEditor = true

    }
}
