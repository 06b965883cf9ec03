/*
 * Callable click handler for a category chosen from a list. It logs the category id as used
 * through the view model, then navigates to the sticker list route built for that id.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.navigation.NavController
import com.garlero.staticsticker.StickerVM
import com.ixnerex.templateui.TemplateItemUIData

internal class OpenStickerCategoryFromList(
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
