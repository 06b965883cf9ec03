/*
 * Adds two sticker destinations to the navigation graph: a category picker whose body comes from
 * stickersTabsContent, and a sticker list for one category id read from the route. The list screen
 * gets the editor view model for its back-stack entry. It passes selection to stickerSelected,
 * back navigation to backAction, and messages to the shared snackbar host.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.garlero.sidly.R
import com.garlero.sidly.sidlyEditorVM
import com.garlero.staticsticker.ui.StaticStickerList
import com.ixnerex.commonandroid.ui.components.SimpleTopAppBar

fun NavGraphBuilder.stickersScreen(
    navController: NavController,
    snackbarHostState: SnackbarHostState
) {

    composable(SidlyScreen.SelectStickerCategory.route) { backStackEntry ->

        Scaffold(
            topBar = {
                SimpleTopAppBar(
                    title = stringResource(id = R.string.add_sticker),
                    onBack = { navController.navigateUp() }
                )
            },
            content = stickersTabsContent(navController)
        )
    }

    composable(
        route = SidlyScreen.StickersList.route,
        arguments = listOf(navArgument("categoryId") { type = NavType.IntType })
    ) { backStackEntry ->
        val model = sidlyEditorVM(navController, backStackEntry)
        // A missing arguments bundle falls back to category 0, and Bundle.getInt also returns 0
        // when the key is absent.
        val categoryId = backStackEntry.arguments?.getInt("categoryId") ?: 0
        // This scope belongs to this destination's composition, so coroutines started through
        // stickerSelected are cancelled when the screen leaves composition.
        val coroutineScope = rememberCoroutineScope()

        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            StaticStickerList(
                categoryId = categoryId,
                onSelect = stickerSelected(coroutineScope, navController, model),
                snackbarHostState = snackbarHostState,
                onBack = backAction(navController)
            )
        }
    }
}
