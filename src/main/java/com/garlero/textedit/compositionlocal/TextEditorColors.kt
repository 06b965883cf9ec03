/*
 * Colours of the text editor's panels, provided by the app theme (SidlyTheme).
 */
package com.garlero.textedit.compositionlocal

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

data class TextEditorColors(
    val textStylesBorderColor: Color,
    val applyButtonBackgroundColor: Color,
    val backgroundColor: Color,
)

val LocalTextEditorColors = staticCompositionLocalOf { TextEditorColors(Color.Transparent, Color(0xFF8925D8), Color(0xFF0F0F21)) }
