/*
 * Click callback that navigates to the sticker category selection route.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.navigation.NavController

class SelectStickerCategoryClick(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.navigate(SidlyScreen.SelectStickerCategory.route)
    }
}
