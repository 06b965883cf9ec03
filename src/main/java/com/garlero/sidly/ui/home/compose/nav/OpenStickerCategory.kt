/*
 * Handles a tap on a sticker category. It first records the category id as used on the view model,
 * then navigates to that category's sticker list.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.navigation.NavController
import com.garlero.staticsticker.StickerVM
import com.ixnerex.templateui.TemplateItemUIData

internal class OpenStickerCategory(
    private val stickerVM: StickerVM,
    private val navController: NavController
) :
    (TemplateItemUIData) -> Unit {
    override fun invoke(sticker: TemplateItemUIData) {
        stickerVM.trackStickerCategoryUsed(sticker.id)
        navController.navigate(
            SidlyScreen.StickersList.navigateToCategory(sticker.id)
        )
    }
}
