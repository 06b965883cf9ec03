/*
 * Supplies the settings drawer body as a composable ColumnScope lambda. It passes the current pro
 * status, the Apphud user id and a fixed build label.
 */
package com.garlero.sidly.ui.main.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.apphud.sdk.Apphud
import com.garlero.settings.ui.SettingsContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SettingsDrawerContent(
    private val isUserPro: State<Boolean>,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState
) : @Composable ColumnScope.() -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // The close callback launches on the given scope because DrawerState.close suspends.
        // Reading isUserPro here recomposes the drawer when that status changes.
        SettingsContent(
            modifier = Modifier.statusBarsPadding(),
            appVersionTxt = "build_0.1.12393",
            userId = Apphud.userId(),
            isUserPro = isUserPro.value,
            onCloseClick = { scope.launch { drawerState.close() } }
        )
    }
}
