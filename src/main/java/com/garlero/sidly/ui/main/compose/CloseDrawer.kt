/*
 * Suspending extension that closes the drawer by delegating to DrawerState.close.
 */
package com.garlero.sidly.ui.main.compose

import androidx.compose.material3.DrawerState

private suspend fun DrawerState.closeDrawer() {
    close()
}
