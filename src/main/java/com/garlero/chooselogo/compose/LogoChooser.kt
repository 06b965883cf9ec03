package com.garlero.chooselogo.compose

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController

const val CHOOSE_LOGO_ROUTE = "ChooseLogo"

/** Opens the logo destination; the chosen logo file's Uri comes back to [chooseLogo]'s callback. */
class LogoChooser(private val shareVM: ShareLogoVM) {
    fun chooseLogo(navController: NavController, onLogoChosen: (Uri) -> Unit) {
        shareVM.await(onLogoChosen)
        navController.navigate(CHOOSE_LOGO_ROUTE)
    }
}

/** The ShareLogoVM is the activity's, so the caller and the logo destination share it. */
@Composable
fun rememberLogoChooser(): LogoChooser {
    val shareVM = hiltViewModel<ShareLogoVM>(LocalActivity.current as ComponentActivity)
    return remember(shareVM) { LogoChooser(shareVM) }
}
