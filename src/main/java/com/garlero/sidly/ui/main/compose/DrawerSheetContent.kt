/*
 * Renders the navigation drawer's sheet as a function object that Compose can call: a flat,
 * rectangular ModalDrawerSheet with the theme background and zero window insets, hosting
 * SettingsContent. Reading isUserPro.value during composition means a change to that State
 * recomposes the sheet with the new subscription flag.
 */
package com.garlero.sidly.ui.main.compose

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.DrawerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

import com.apphud.sdk.Apphud
import com.garlero.settings.ui.SettingsContent
import com.ixnerex.commonandroid.utils.zeroWindowInsets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DrawerSheetContent(
    private val isUserPro: State<Boolean>,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ModalDrawerSheet(
            drawerShape = RectangleShape,
            drawerContainerColor = MaterialTheme.colorScheme.background,
            drawerTonalElevation = 0.dp,
            windowInsets = zeroWindowInsets
        ) {
            SettingsContent(
                modifier = Modifier
                    .statusBarsPadding(),
                version = "build_0.1.12408",
                userId = Apphud.userId(),
                isSubscribed = isUserPro.value,
                onPermissionsClick = {
                    scope.launch {
                        // DrawerState.close() is a suspend function that animates the drawer shut,
                        // so it must run in a coroutine launched on scope rather than directly
                        // inside the click callback.
                        drawerState.close()
                    }
                }
            )
        }
    }
}
