/*
 * Click callback that clears the view model's target1 and then navigates to the route of the Giphy
 * screen.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.navigation.NavController
import com.garlero.sidly.ui.home.SidlyEditorViewModel

class GiphyClick(
    private val vm: SidlyEditorViewModel,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        vm.target1.value = null
        navController.navigate(SidlyScreen.Giphy.route)
    }
}
