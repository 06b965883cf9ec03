/*
 * Registers the result-share destination in the navigation graph and draws the screen that lets
 * the user save or share the rendered result. The route's composable gets the editor view model
 * through the nav controller. It passes that view model, along with close and go-home callbacks,
 * to SidlyResultScreen. The screen reads the render result from the editor view model and the
 * premium flag from the billing view model. It then picks one of the result's two files and hands
 * that file's path to every toolbar button; each button logs an event and then starts a save or
 * share intent.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.garlero.apphudbuy.ApphudBillingViewModel
import com.garlero.elementsedit.components.SidlyToolButton
import com.garlero.resultshare.RenderResultResource
import com.garlero.resultshare.ResultScreen
import com.garlero.sidly.R
import com.garlero.sidly.compose.SidlyTheme
import com.garlero.sidly.sidlyEditorVM
import com.garlero.sidly.ui.Utils
import com.garlero.sidly.ui.home.SidlyEditorViewModel
import com.ixnerex.commonandroid.events.EventTracker
import com.ixnerex.commonandroid.utils.stringResource
import java.io.File

/**
 * Call this inside the app's NavHost builder. The navController passed here is used both to fetch
 * the editor view model and to leave the screen.
 */
fun NavGraphBuilder.resultShare(
    navController: NavController
) {
    composable(SidlyScreen.ResultShare.route) {
        // The editor view model is looked up through the nav controller with this back stack
        // entry, so the shown result comes from its resultResourceStateFlow.
        val model = navController.sidlyEditorVM(it)
        // Closing only pops this destination, which returns to whatever screen opened it.
        val onClose: () -> Unit = {
            navController.popBackStack()
        }
        val goHomeRoute: () -> Unit = {
            navController.navigate(
                SidlyScreen.Projects.navigate(false)
            ) {
                // Entries above the Projects destination are cleared from the back stack before
                // navigating. Because inclusive is false, the Projects entry itself is kept.
                popUpTo(
                    SidlyScreen.Projects.navigate(false)
                ) { inclusive = false }
            }
        }
        SidlyResultScreen(
            vm = model,
            onClose = onClose,
            goHome = goHomeRoute,
        )
    }
}

@Composable
fun SidlyResultScreen(
    vm: SidlyEditorViewModel,
    onClose: () -> Unit,
    goHome: () -> Unit = {},
) {
    // Hilt supplies the billing view model for the current view model store owner, separately from
    // the editor view model passed in.
    val billing = hiltViewModel<ApphudBillingViewModel>()
    // Both flows are collected as state, so the screen recomposes when the result arrives or the
    // premium status changes. The chosen file always follows the latest values.
    val resource = vm.resultResourceStateFlow.collectAsState().value
    val appPremium = billing.userPremium.collectAsState().value
    // Premium users get the full file, others the free version
    val fileToShare = if (appPremium)
        resource?.file else resource?.freeVersionFile
    // The path is resolved once per composition and captured by all the button lambdas below. A
    // missing resource or file gives an empty path instead of null.
    val pathString = fileToShare?.absolutePath ?: ""
    val context = LocalContext.current
    // Nothing is drawn until the view model publishes a result resource.
    if (resource != null) {
        SidlyTheme {
            Surface {
                ResultScreen(
                    res = resource,
                    isUserPremium = appPremium,
                    onClose = onClose,
                    onGoHome = goHome,
                    buttonsAreaContent = {
                        Row(
                            modifier = Modifier.padding(top = 16.dp, bottom = 24.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Save passes the path to the save-to-gallery intent builder and
                            // starts the returned intent right away.
                            SidlyToolButton(
                                title = stringResource(id = com.garlero.resources.R.string.btn_save_video),
                                iconResId = R.drawable.ic_btn_download,
                                onClick = {
                                    EventTracker.trackEvent("result_screen_download_clicked")
                                    context.startActivity(
                                        Utils.getSaveToGallerySimpleIntent(
                                            context, pathString
                                        )
                                    )
                                })
                            // Share builds a native share intent for the chosen file and starts it
                            // only when the builder returns non-null. Otherwise the tap only logs
                            // the event.
                            SidlyToolButton(
                                title = stringResource(id = com.ixnerex.localize.R.string.btn_share),
                                iconResId = com.ixnerex.commonandroid.R.drawable.ic_btn_share,
                                onClick = {
                                    EventTracker.trackEvent("result_screen_share_clicked")
                                    val intent = Utils.getNativeShareIntent(
                                        context, File(pathString)
                                    )
                                    if (intent != null) {
                                        context.startActivity(intent)
                                    }
                                })
                            // This button appears only when Utils.isInstInstalled returns true.
                            // Its click uses the same native share intent as the Share button;
                            // only the tracked event name differs.
                            if (Utils.isInstInstalled(context)) {
                                SidlyToolButton(
                                    title = stringResource(id = com.garlero.resources.R.string.tool_inst),
                                    iconResId = R.drawable.ic_inst,
                                    onClick = {
                                        EventTracker.trackEvent("result_screen_inst_clicked")
                                        val intent = Utils.getNativeShareIntent(
                                            context, File(pathString)
                                        )
                                        if (intent != null) {
                                            context.startActivity(intent)
                                        }
                                    })
                            }
                            // This button works like the one above, but it is gated on
                            // Utils.isTikTokInstalled and logs its own event name.
                            if (Utils.isTikTokInstalled(context)) {
                                SidlyToolButton(
                                    title = stringResource(id = com.garlero.resources.R.string.tool_tiktok),
                                    iconResId = R.drawable.ic_tiktok,
                                    onClick = {
                                        EventTracker.trackEvent("result_screen_tik_tok_clicked")
                                        val intent = Utils.getNativeShareIntent(
                                            context, File(pathString)
                                        )
                                        if (intent != null) {
                                            context.startActivity(intent)
                                        }
                                    })
                            }
                        }
                    })
            }
        }
    }
}
