/*
 * Holds one shared composable lambda that shows the localized choose_template string as Text
 * inside a row.
 */
package com.garlero.sidly.ui.create.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ixnerex.commonandroid.utils.stringResource
import com.ixnerex.localize.R

object `ComposableSingletons$SelectTemplatePagerScreenKt` {
    // Content of the "choose template" button
    internal val `lambda$1616582557`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.choose_template))
    }
}
