/*
 * Declares six crop-rotate modes as plain enum constants that carry no data or behavior.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.crop

enum class CropRotateToolMode {
    ROTATE, ZOOM, MOVE_HOR, MOVE_VER, CURV_VER, CURV_HOR
}
