/*
 * Supplies the picker's current selection on demand, reading controller.selectedColor each time it
 * is invoked rather than capturing a value at construction.
 */
package com.garlero.colorlist

import androidx.compose.ui.graphics.Color
import com.github.skydoves.colorpicker.compose.ColorPickerController

internal class SelectedColorProvider : Function0<Color> {
    private val controller: ColorPickerController

    public constructor(controller: ColorPickerController) {
        this.controller = controller
    }

    public override fun invoke(): Color {
        return controller.selectedColor.value
    }
}
