/*
 * Builds the top navigation bar. The drawer icon opens the drawer in a coroutine on scope, because
 * open() suspends. The get-pro icon shows only while isUserPro is false, and it updates when that
 * State changes.
 */
package com.garlero.sidly.ui.main.compose

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.garlero.sidly.compose.TopNavigationBar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TopBarContent(
    private val onPremiumClick: () -> Unit,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val isUserPro: State<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TopNavigationBar(
            onDrawerIcon = {
                scope.launch {
                    drawerState.open()
                }
            },
            onProIcon = onPremiumClick,
            showGetProIcon = !isUserPro.value
        )
    }
}
