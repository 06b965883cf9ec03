/*
 * Toggles a template item's starred flag by sending its id and the negation of its current flag to
 * the sticker view model.
 */
package com.garlero.sidly.ui.home.compose.nav

import com.garlero.staticsticker.StickerVM
import com.ixnerex.templateui.TemplateItemUIData

internal class ToggleStickerStarred(private val stickerVM: StickerVM) :
    (TemplateItemUIData) -> Unit {
    override fun invoke(sticker: TemplateItemUIData) {
        stickerVM.changeStarredState(
            sticker.id,
            !sticker.starred
        )
    }
}
