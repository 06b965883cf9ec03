/*
 * Declares three crop tool modes, NONE among them, as plain constants without fields.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.crop

enum class CropToolMode {
    MATCHING, CANVAS, NONE
}
