/*
 * Holds composable lambdas built once and reused: three row-scoped labels showing localized
 * strings, and AddButtons wrapped in a Surface.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.adding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnerex.localize.R

// Shared composable lambdas of the adding controls panel.
object `ComposableSingletons$AddingMainControlsPanelKt` {

    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.before))
    }

    internal val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.overlay))
    }

    internal val `lambda-3`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.after))
    }

    /**
     * All eight callbacks are empty lambdas, so pressing any button does nothing.
     */
    internal val `lambda-4`: @Composable () -> Unit = {
        AddButtons({}, {}, {}, {}, {}, {}, {}, {})
    }

    /**
     * Object properties initialize in declaration order, so lambda-4 is already set when this
     * runs.
     */
    internal val `lambda-5`: @Composable () -> Unit = {
        Surface(content = `lambda-4`)
    }
}
