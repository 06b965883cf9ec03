/*
 * Click handler for one font: it marks the font as used in the view model, then passes it to the
 * selection callback.
 */
package com.garlero.textedit

import com.ixnerex.fontly.FontsVM
import com.ixnerex.fontly.core.entity.FontEntity

internal class FontItemClickAction(
    private val fontVM: FontsVM,
    private val item: FontEntity,
    private val onFontSelected: (FontEntity) -> Unit
): () -> Unit {
    override fun invoke() {
        fontVM.fontUsed(item.id)
        onFontSelected(item)
    }
}
