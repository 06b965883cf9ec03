/*
 * Registers the category and sticker list routes; the list screen reaches the caller through the
 * activity-scoped SelectStickerVM that the chooser also uses.
 */
package com.garlero.staticsticker.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.garlero.staticsticker.StickerVM

/**
 * The sticker destinations: the categories, then one category's stickers; a pick hands the
 * sticker's id and tint to the waiting caller and closes both.
 */
fun NavGraphBuilder.addSelectStickerDestination(navController: NavController) {
    composable(SELECT_STICKER_ROUTE) {
        // Scoped to this back stack entry, so it is cleared when the categories screen leaves the
        // stack.
        val stickerVM = hiltViewModel<StickerVM>()
        StickersCategory(
            onClose = { navController.popBackStack() },
            onTemplateSelected = {
                stickerVM.trackStickerCategoryUsed(it.id)
                navController.navigate(selectStickerListRoute(it.id))
            }
        )
    }
    composable(
        SELECT_STICKER_LIST_ROUTE,
        arguments = listOf(navArgument("categoryId") { type = NavType.IntType })
    ) { entry ->
        val selectVM = hiltViewModel<SelectStickerVM>(LocalActivity.current as ComponentActivity)
        // SelectStickerVM is taken from the activity, the same instance rememberStickerChooser
        // stored the callback in. A missing id falls back to 0. After delivering, popping up to
        // the categories route inclusively removes both screens, while onClose only returns to the
        // categories.
        StaticStickerList(
            categoryId = entry.arguments?.getInt("categoryId") ?: 0,
            onStickerSelected = {
                selectVM.deliver(it.id, it.elementColor)
                navController.popBackStack(SELECT_STICKER_ROUTE, inclusive = true)
            },
            onClose = { navController.popBackStack() }
        )
    }
}
