/*
 * Builds the logo route, which shows LogoEditScreen or LogoChooseScreen depending on a remembered
 * editing flag. A gallery pick sets that flag, and the editor's close and apply clear it. A logo
 * reaches the activity-scoped ShareLogoVM in one of two ways: tapping a stored logo, or a saved
 * edit arriving through chooseVM.savedLogo. Either way the route then pops itself.
 */
package com.garlero.chooselogo.compose

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.garlero.chooselogo.LogoChooseVM

/**
 * The logo destination: the stored logos (a tap hands that logo back), or, after a gallery import,
 * the editor; Apply saves the edited logo and hands it back.
 */
fun NavGraphBuilder.addChooseLogoDestination(navController: NavController) {
    composable(CHOOSE_LOGO_ROUTE) {
        // Uses the activity as the ViewModel store owner, so every destination of this activity
        // gets the same instance and the callback held there.
        val shareVM = hiltViewModel<ShareLogoVM>(LocalActivity.current as ComponentActivity)
        val chooseVM = hiltViewModel<LogoChooseVM>()
        val editVM = viewModel<LogoEditVM>()
        // remember keeps the flag only across recompositions; leaving the composition, as on a
        // configuration change, shows the chooser again.
        val editing = remember { mutableStateOf(false) }
        // A cancelled pick gives a null uri, which leaves the flag unchanged.
        val gallery = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) {
                chooseVM.importImage(uri)
                editing.value = true
            }
        }
        val saved = chooseVM.savedLogo.observeAsState()
        // Keyed on the saved file, so the effect runs again only when a different file arrives;
        // while the value is null it does nothing.
        LaunchedEffect(saved.value) {
            saved.value?.let {
                // The saved logo is a File, so it is turned into a file Uri before it is
                // delivered.
                shareVM.deliver(Uri.fromFile(it))
                navController.popBackStack()
            }
        }
        if (editing.value) {
            LogoEditScreen(
                onClose = { editing.value = false },
                onApply = { editing.value = false },
                chooseVM = chooseVM,
                editVM = editVM,
            )
        } else {
            LogoChooseScreen(
                chooseVM = chooseVM,
                onLogoChosen = {
                    shareVM.deliver(it.uri)
                    navController.popBackStack()
                },
                onClose = { navController.popBackStack() },
                onOpenGallery = { gallery.launch("image/*") },
            )
        }
    }
}
