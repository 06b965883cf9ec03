package com.garlero.choosesticker.compose

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** Colours of the Giphy picker; nothing provides them yet, so the defaults apply. */
data class GiphyAttributes(val searchTextFieldColor: Color = Color.Black)

val LocalGiphyAttributes = staticCompositionLocalOf { GiphyAttributes() }
