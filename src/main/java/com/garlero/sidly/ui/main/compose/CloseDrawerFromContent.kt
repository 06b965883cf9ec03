/*
 * Suspending extension that closes the drawer from content, simply calling DrawerState.close.
 */
package com.garlero.sidly.ui.main.compose

import androidx.compose.material3.DrawerState

private suspend fun DrawerState.closeDrawerFromContent() {
    close()
}
