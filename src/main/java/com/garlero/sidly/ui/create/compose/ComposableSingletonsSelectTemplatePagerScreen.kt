/*
 * Holds one shared composable lambda, run inside a RowScope, that shows the localized
 * choose_this_template string as Text.
 */
package com.garlero.sidly.ui.create.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ixnerex.commonandroid.utils.stringResource
import com.ixnerex.localize.R

internal object `ComposableSingletons$SelectTemplatePagerScreenKt` {
  /**
   * A val on an object, so every caller gets this same lambda instance rather than a new one.
   */
  internal val `lambda-1`: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.choose_this_template),
    )
  }
}
