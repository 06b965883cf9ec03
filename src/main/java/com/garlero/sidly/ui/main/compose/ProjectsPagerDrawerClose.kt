/*
 * Closes the given drawer; it must run in a coroutine because DrawerState.close suspends.
 */
package com.garlero.sidly.ui.main.compose

import androidx.compose.material3.DrawerState

suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.close()
}
