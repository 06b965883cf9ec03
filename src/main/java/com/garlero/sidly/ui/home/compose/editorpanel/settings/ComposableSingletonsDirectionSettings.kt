/*
 * Holds fixed composable lambdas for the direction settings UI. One lays out
 * DirectionConfigControls in a padded column with its own expand state, and another puts that
 * column on a Surface. A row lambda draws a plus icon, a spacer and a "Create new" label. Four
 * list item lambdas each draw only a divider.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$DirectionSettingsKt` {
  /**
   * isExpanded is remembered for this composition only and starts false. Only the toggle callback
   * below changes it, so expanding works while the other edits do nothing.
   */
  internal val `lambda$761329886`: @Composable () -> Unit = {
      var isExpanded by remember { mutableStateOf(false) }
      Column(modifier = Modifier.padding(16.dp), verticalArrangement =
          Arrangement.spacedBy(16.dp)) {
      val directions =
      com.garlero.sidly.ui.home.directions
      // Indexing with 2 needs the directions list to hold at least three entries, or this throws
      // IndexOutOfBoundsException when composed.
      val item =
      com.garlero.sidly.ui.home.directions[2]
      // The 5.0f value is a constant. The last two callbacks are empty, so only the expand toggle
      // has an effect.
      DirectionConfigControls(directions,
          item, 5.0f, isExpanded, { isExpanded = !isExpanded }, {  }, {  })
    }
  }

  /**
   * The content lambda it names is declared above and is read only when this lambda runs.
   */
  internal val `lambda$_195002206`: @Composable () -> Unit = {
      Surface(content = `lambda$761329886`)
  }

  /**
   * Icon and text both take the theme's onSurface color, with 4dp between them. The text uses
   * body2 at 13sp and weight 500.
   */
  internal val `lambda$160900381`: @Composable RowScope.() -> Unit = {
      androidx.compose.material.Icon(painter = androidx.compose.ui.res.painterResource(id =
          com.garlero.resources.R.drawable.ic_plus), tint =
          androidx.compose.material.MaterialTheme.colors.onSurface, contentDescription =
          "plus")
      androidx.compose.foundation.layout.Spacer(modifier =
          Modifier.width(4.dp))
      androidx.compose.material.Text(text = "Create new", color =
          androidx.compose.material.MaterialTheme.colors.onSurface, style =
          androidx.compose.material.MaterialTheme.typography.body2.copy(fontSize =
          androidx.compose.ui.unit.TextUnit(13.0f, androidx.compose.ui.unit.TextUnitType.Sp),
          fontWeight = androidx.compose.ui.text.font.FontWeight(500)))
  }

  /**
   * This and the next three lambdas are identical, each usable as its own lazy list item that
   * shows a divider.
   */
  internal val `lambda$106328540`: @Composable LazyItemScope.() -> Unit = {
      divider()
  }

  internal val `lambda$_1876738760`: @Composable LazyItemScope.() -> Unit = {
      divider()
  }

  internal val `lambda$313220449`: @Composable LazyItemScope.() -> Unit = {
      divider()
  }

  internal val `lambda$_516428544`: @Composable LazyItemScope.() -> Unit = {
      divider()
  }
}
