/*
 * Holds the text editor's colours in a composition local, so screens below a provider read the
 * theme's values and anything outside one gets the defaults of TextEditorColors.
 */
package com.garlero.textedit.compositionlocal

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** Colours of the text editor the app's theme sets. */
@Immutable
data class TextEditorColors(
    val textStylesBorderColor: Color = Color.Transparent,
    val applyButtonBackgroundColor: Color = Color(0xFF7B61FF),
    val optionsBackgroundColor: Color = Color(0xFF121212),
)

/**
 * staticCompositionLocalOf does not track reads, so a new provided value recomposes the whole
 * subtree under the provider.
 */
val LocalTextEditorColors = staticCompositionLocalOf { TextEditorColors() }
/**
 * Both properties would compile to the same JVM getter name, so JvmName gives this lower-case
 * alias a distinct one.
 */
val localTextEditorColors @JvmName("getLowerLocalTextEditorColors") get() = LocalTextEditorColors
