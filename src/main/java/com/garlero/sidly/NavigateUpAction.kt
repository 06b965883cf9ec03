/*
 * Function object that navigates the controller up one level when invoked.
 */
package com.garlero.sidly

import androidx.navigation.NavHostController

class NavigateUpAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigateUp()
    }
}
