/*
 * Holds one logo's edit choices as observable state: the selected shape as a read-only StateFlow
 * that only selectShape changes, opacity as LiveData and a progress flag. getShapeDrawableRes maps
 * each shape to the drawable resource drawn for it.
 */
package com.garlero.chooselogo.compose

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garlero.chooselogo.LogoChooseVM.Shape
import com.garlero.chooselogo.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The edit choices of one logo: shape, opacity (0..100, fully opaque at first) and the saving flag. */
class LogoEditVM : ViewModel() {
    private val _shape = MutableStateFlow(Shape.DEF_RATIO)
    /**
     * Exposed read-only, so outside code can change the shape only through selectShape.
     */
    val shape: StateFlow<Shape> = _shape
    val opacity = MutableLiveData(100f)
    val progress = MutableStateFlow(false)

    fun selectShape(shape: Shape) {
        _shape.value = shape
    }

    fun getShapeDrawableRes(shape: Shape): Int? = when (shape) {
        Shape.DEF_RATIO -> R.drawable.bg_logo_def_ratio
        Shape.RECTANGLE -> R.drawable.logo_shape_rectangle
        Shape.ROUNDED_RECTANGLE -> R.drawable.logo_shape_rectangle_rounded
        Shape.CIRCLE -> R.drawable.logo_shape_circle
    }
}
