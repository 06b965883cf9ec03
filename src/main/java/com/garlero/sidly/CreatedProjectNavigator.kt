package com.garlero.sidly

import androidx.navigation.NavHostController
import com.garlero.sidly.ui.home.compose.nav.SidlyScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Subscribes to the [CreateProjectViewModel] of [activity] and navigates to newly created project when
 * it's available, clears the backstack so that to navigating back leads to [SidlyScreen.Projects]
 */
internal class CreatedProjectNavigator(
    private val activity: MainActivity,
    private val navController: NavHostController
) : (CoroutineScope) -> Unit {
    /**
     * Each emitted project triggers one navigation. Collection stops when scope is cancelled.
     */
    override fun invoke(scope: CoroutineScope) {
        activity.createProjVM.createdProj.onEach { project ->
            navController.navigate(
                route = SidlyScreen.Main.getRouteForProjectId(project.id)
            ) {
                // Keeps Projects on the back stack but drops every screen above it, so Back from
                // the new project returns to the list.
                popUpTo(SidlyScreen.Projects.route) { inclusive = false }
            }
        }.launchIn(scope)
    }
}
