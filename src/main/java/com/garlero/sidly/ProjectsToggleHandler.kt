/*
 * Maps a projects toggle to navigation: true opens the projects route with its flag set to true,
 * and false navigates up.
 */
package com.garlero.sidly

import androidx.navigation.NavHostController
import com.garlero.sidly.ui.home.compose.nav.SidlyScreen

class ProjectsToggleHandler(
    private val navController: NavHostController,
): (Boolean) -> Unit {
    override fun invoke(opened: Boolean) {
        if (opened) {
            navController.navigate(SidlyScreen.Projects.navigate(true))
        } else {
            navController.navigateUp()
        }
    }
}
