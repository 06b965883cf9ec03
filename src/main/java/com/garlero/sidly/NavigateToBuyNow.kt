/*
 * Parameterless callback that sends the held navigation controller to the BuyNow screen route,
 * which is built by passing true.
 */
package com.garlero.sidly

import androidx.navigation.NavHostController
import com.garlero.sidly.ui.home.compose.nav.SidlyScreen

internal class NavigateToBuyNow(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(route = SidlyScreen.BuyNow.navigate(true))
    }
}
