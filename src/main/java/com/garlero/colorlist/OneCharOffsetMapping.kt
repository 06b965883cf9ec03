/*
 * Maps cursor positions for a text transformation that adds one character before the original
 * text.
 */
package com.garlero.colorlist

import androidx.compose.ui.text.input.OffsetMapping

public class OneCharOffsetMapping : OffsetMapping {

    override fun originalToTransformed(offset: Int): Int = offset + 1

    /**
     * Transformed offset 0 is before the added character, so it maps to 0; offset 3 maps back to
     * 2.
     */
    override fun transformedToOriginal(offset: Int): Int = if (offset == 0) 0 else offset - 1
}
