/*
 * Composable content for the projects route reads an autocreate flag from the back-stack entry,
 * builds a media selector from the activity's view models and wires the pager screen's callbacks
 * to navigation. Two effects start once when the route enters composition: one logs the screen and
 * may open the picker, the other collects notification actions and sends the discount action to
 * the buy-now screen. The opened flag is kept across launches, so autocreation opens the picker at
 * most once even when the route is shown again.
 */
package com.garlero.sidly

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garlero.sidly.ui.home.compose.nav.SidlyScreen
import com.garlero.sidly.ui.main.compose.ProjectsPagerScreen
import com.garlero.sidly.ui.onesignal.OpenDiscountBuyNow
import com.garlero.sidly.ui.onesignal.OpenFontAction
import com.ixnerex.commonandroid.compose.rememberSaveableAcrossLaunch
import com.ixnerex.commonandroid.events.EventTracker
import kotlinx.coroutines.delay

class ProjectsRouteContent(
    private val navController: NavHostController,
    private val activity: MainActivity,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // A missing argument bundle or missing key gives false, so autocreation stays off.
        val autocreate =
            entry.arguments?.getBoolean("autocreate") ?: false
        var opened by rememberSaveableAcrossLaunch {
            mutableStateOf(
                false,
            )
        }
        // The selector shares the activity's creation and template view models, so state set on
        // them here is what the selector reads.
        val selectMediaForNewProject = rememberMediaSelector(
            navController = navController,
            createProjVM = activity.createProjVM,
            listTemplateViewModel = activity.projectsListTemplateViewModel,
        )
        LaunchedEffect(Unit) {
            EventTracker.trackEvent("projects_screen_shown")

            // Open the media picker only once when the route asks for autocreation
            if (autocreate && !opened) {
                opened = true
                selectMediaForNewProject(false)
            }
        }

        // Collection runs for as long as this route stays in composition, so actions that arrive
        // while another screen is shown are not handled here.
        LaunchedEffect(Unit) {
            activity.notificationActionVM.newNotificationAction.collect {
                // Each action waits 200 ms before dispatch; font actions and any other type are
                // ignored.
                delay(200)
                when (it) {
                    is OpenFontAction -> {}

                    OpenDiscountBuyNow -> navController.navigate(
                        SidlyScreen.BuyNow.navigate(
                            false,
                        ),
                    )

                    else -> {}
                }
            }
        }

        // Plain creation calls the selector with false, while template creation first stores the
        // chosen template on the view model and then calls it with true.
        ProjectsPagerScreen(
            onBuyNowClick = {
                navController.navigate(
                    SidlyScreen.BuyNow.navigate(
                        false,
                    ),
                )
            },
            onSelectMediaForNewProject = {
                selectMediaForNewProject(false)
            },
            onOpenProject = {
                navController.navigate(SidlyScreen.Main.getRouteForProjectId(it))
            },
            creationContent = { template ->
                activity.projectsListTemplateViewModel.setSelectedTemplate(template.template)
                selectMediaForNewProject(true)
            },
        )
    }
}
