/*
 * Function object that can be passed wherever a () -> Unit is expected; it sets the view model's
 * showTextEditor to false.
 */
package com.garlero.sidly.ui.home.compose.nav

import com.garlero.sidly.ui.home.SidlyEditorViewModel

class HideTextEditorAction(private val vm: SidlyEditorViewModel) : () -> Unit {
    override fun invoke() {
        // Скрываем панель редактирования текста
        vm.showTextEditor = false
    }
}
