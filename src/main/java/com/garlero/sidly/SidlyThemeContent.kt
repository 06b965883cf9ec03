/*
 * Builds the app's root Compose UI: it wraps everything in the app theme and a surface, creates
 * one navigation controller, snackbar state and tutorial state, and publishes them through
 * composition locals. Inside those locals it starts two one-shot effects and a NavHost that
 * registers every screen, passing the shared controller to each. The hosting activity supplies the
 * editor's view model and sticker loader. The start screen comes from the constructor.
 */
package com.garlero.sidly

import androidx.compose.material.Surface
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.garlero.apphudbuy.goToBuyNow
import com.garlero.apphudbuy.rememberPremiumFeatureHandler
import com.garlero.chooselogo.compose.addChooseLogoDestination
import com.garlero.choosemedia.ui.addSelectMediaResourceDestination
import com.garlero.imagecrop.nav.addImageCropNavigation
import com.garlero.imagecrop.nav.navigationControllerForImageCropper
import com.garlero.music.ui.compose.addSelectMusicDestination
import com.garlero.sidly.compose.SidlyTheme
import com.garlero.sidly.ui.buy.compose.addBuyNowNavigation
import com.garlero.sidly.ui.home.compose.nav.SidlyScreen
import com.garlero.sidly.ui.home.compose.nav.rendering
import com.garlero.sidly.ui.home.compose.nav.resultShare
import com.garlero.sidly.ui.home.compose.nav.sidlyEditor
import com.garlero.sidly.ui.home.compose.nav.stickersScreen
import com.garlero.sidly.ui.onboarding.sidlyOnboarding
import com.ixnerex.commonandroid.compose.localNavController
import com.ixnerex.commonandroid.utils.localActivity
import com.ixnerex.onboarding.localTutorialState
import com.ixnerex.onboarding.rememberTutorialState

/**
 * Holds only the hosting activity and the starting route. All UI state is created inside invoke
 * during composition.
 */
class SidlyThemeContent(
    private val activity: MainActivity,
    private val startDestination: String,
) {
    /**
     * Calling the instance like a function composes the whole navigation tree. It must run from a
     * composition, for example setContent.
     */
    @Composable
    operator fun invoke() {
        SidlyTheme {
            Surface {
                val navController = rememberNavController()
                // Remembered so the same snackbar host survives recomposition. The media picker
                // and the stickers screen are given this one instance.
                val snackbarHostState = remember {
                    SnackbarHostState()
                }
                val tutorialState = rememberTutorialState()
                // Every composable inside this block, including all NavHost destinations, can read
                // the same controller, activity and tutorial state. goToBuyNow is recomputed from
                // navController on each recomposition.
                CompositionLocalProvider(
                    goToBuyNow provides buyNowNavigation(navController),
                    navigationControllerForImageCropper provides navController,
                    localNavController provides navController,
                    localActivity provides activity,
                    localTutorialState provides tutorialState,
                ) {
                    // Called inside the provider, so any of the locals above that it reads are
                    // already set.
                    val premiumFeatureHandler = rememberPremiumFeatureHandler()
                    // Keyed on Unit, so each effect starts once when this content enters
                    // composition and is not restarted on recomposition. Both effects are
                    // cancelled if it leaves.
                    LaunchedEffect(key1 = Unit) {
                        navigationEffect(activity, navController)
                    }
                    LaunchedEffect(key1 = Unit) {
                        secondEffect()
                    }
                    // Opens on startDestination from the constructor. Every destination below is
                    // added to this one graph.
                    NavHost(
                        navController = navController,
                        startDestination = startDestination
                    ) {
                        // The projects route declares an autocreate argument, configured by
                        // autoCreateArgument().
                        composable(
                            route = SidlyScreen.Projects.route,
                            arguments = listOf(
                                navArgument("autocreate", autoCreateArgument())
                            )
                        ) {
                            projectsScreen(navController, activity)
                        }
                        composable(route = SidlyScreen.SelectTemplatePager.route) {
                            selectTemplatePagerScreen(activity, navController)
                        }
                        sidlyOnboarding(navController)
                        addSelectMediaResourceDestination(
                            navController,
                            snackbarHostState
                        )
                        // The editor's view model and sticker loader come from the hosting
                        // activity rather than being created in this composable.
                        val vm = activity.textEditVm
                        val stickerLoader = activity.stickerLoader
                        // The handler's current value is read when the graph is built and passed
                        // to the editor as a plain value.
                        val handler = premiumFeatureHandler.value
                        sidlyEditor(
                            navController, handler, vm, activity, stickerLoader, editorExit(navController)
                        )
                        rendering(navController)
                        resultShare(navController)
                        stickersScreen(navController, snackbarHostState)
                        // The buy-now screen gets the hosting activity from this composable lambda
                        addBuyNowNavigation(navController, buyNowBack(navController)) {
                            activity
                        }
                        addImageCropNavigation(navController)
                        addSelectMediaResourceDestination(
                            navController,
                            snackbarHostState
                        )
                        addSelectMusicDestination(navController)
                        addChooseLogoDestination(navController)
                        giphyScreen(navController)
                    }
                }
            }
        }
    }
}
