/*
 * Keeps two composable lambdas in object fields for reuse: one draws the drawer icon from the
 * shared resources module, and the other shows TopNavigationBar called with no arguments.
 */
package com.garlero.sidly.compose

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

import com.garlero.resources.R

internal object `ComposableSingletons$TopAppBarKt` {
    /**
     * The content description lets accessibility services announce this icon.
     */
    internal val `lambda$-457346990`: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_drawer),
            contentDescription = "close Btn"
        )
    }

    internal val `lambda$1379871685`: @Composable () -> Unit = {
        TopNavigationBar()
    }
}
