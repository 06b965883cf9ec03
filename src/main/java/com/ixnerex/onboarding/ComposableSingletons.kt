/*
 * Holds a reusable composable lambda that renders a "Done" text label inside a row.
 */
package com.ixnerex.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletons {

    val doneButton: @Composable RowScope.() -> Unit = {
        Text(text = "Done")
    }
}
