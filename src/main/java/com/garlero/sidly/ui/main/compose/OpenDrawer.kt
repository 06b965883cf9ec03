/*
 * Suspending extension that opens the drawer by calling DrawerState.open; it must run in a
 * coroutine.
 */
package com.garlero.sidly.ui.main.compose

import androidx.compose.material3.DrawerState

private suspend fun DrawerState.openDrawer() {
    open()
}
