/*
 * A suspending callback that runs when a color is emitted. It logs the picker's current selection
 * and then hands that selection to the view model.
 */
package com.garlero.colorlist

import android.util.Log
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.github.skydoves.colorpicker.compose.ColorPickerController

internal class ColorSideEffect : suspend (Color) -> Unit {
    private val controller: ColorPickerController

    private val viewModel: ColorPickerViewModel

    public constructor(controller: ColorPickerController, viewModel: ColorPickerViewModel) {
        this.controller = controller
        this.viewModel = viewModel
    }

    override suspend fun invoke(color: Color) {
        Log.d("ColorsList", "PickColorDialog: side effect ${controller.selectedColor.value.toArgb()}")
        // The color sent is read from controller.selectedColor when this runs, converted to an
        // ARGB int.
        viewModel.setColor(
            controller.selectedColor.value.toArgb(),
        )
    }
}
