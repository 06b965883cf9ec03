/*
 * Composable content for the template selection route shows the pager screen backed by the
 * activity's project-creation view model, the same one the projects route's media selector uses,
 * and navigates up one level on close.
 */
package com.garlero.sidly

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garlero.sidly.ui.create.compose.SelectTemplatePagerScreen

class SelectTemplateRouteContent(
    private val activity: MainActivity,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        SelectTemplatePagerScreen(
            createVM = activity.createProjVM,
            onClose = { navController.navigateUp() },
        )
    }
}
