/*
 * Keeps six fixed composable lambdas: close and search icons, a round done badge, a search-music
 * title, an upload row for choosing a custom track, and a loading line. Each is a val on a
 * singleton object, so it is built once, on first access, and every caller shares that instance.
 * None takes parameters. Their colors and typography come from whichever MaterialTheme encloses
 * the call site.
 */
package com.garlero.music.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garlero.music.R

@Suppress("ktlint", "detekt")
internal object `ComposableSingletons$MusicMainScreenKt` {
  internal val `lambda$1841717389`: @Composable (() -> Unit) = {
    Icon(painterResource(R.drawable.ic_close), "close ic")
  }
  /**
   * The search icon is always tinted black, whatever the theme colors are.
   */
  internal val `lambda$1055502192`: @Composable (() -> Unit) = {
    Icon(painterResource(R.drawable.ic_search), "", Modifier.padding(start = 19.dp, end = 10.dp), tint = (Color.Black))
  }
  /**
   * Modifier order matters: the primary fill is drawn in the rounded shape first, then clipped,
   * and the 4 dp padding then insets the check mark inside that filled shape.
   * RoundedCornerShape(50) means 50 percent corners, which gives a circle on a square icon.
   */
  internal val `lambda$_1755442081`: @Composable (() -> Unit) = {
    androidx.compose.material.Icon(Icons.Default.Done,
      "done ic",
      Modifier.background(MaterialTheme.colors.primary, RoundedCornerShape(50))
          .clip(RoundedCornerShape(50)).padding(4.dp),
      MaterialTheme.colors.onPrimary)
  }
  internal val `lambda$_170743599`: @Composable (() -> Unit) = {
    Text(stringResource(com.ixnerex.localize.R.string.search_music),
        style = MaterialTheme.typography.h6.copy(fontSize = 17.sp, fontWeight = FontWeight.Bold))
  }
  /**
   * The two weight(1f) spacers split the leftover row width equally, which centers the upload icon
   * and its label, offset by 11 dp, within the row.
   */
  internal val `lambda$_896809700`: @Composable (RowScope.() -> Unit) =
          {
    Spacer(Modifier.weight(1f))
    Icon(painterResource(R.drawable.ic_upload), "upload icon")
    Text(
            text = stringResource(com.ixnerex.localize.R.string.choose_custom_track),
            modifier = Modifier.padding(start = 11.dp),
            color = MaterialTheme.colors.onPrimary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
    )
    Spacer(Modifier.weight(1f))
  }
  /**
   * The LazyItemScope receiver limits this to lazy-list item content. fillMaxWidth followed by
   * wrapContentWidth centers the text across the full item width.
   */
  internal val `lambda$_747753435`: @Composable (LazyItemScope.() -> Unit) =
          {
    Text(
            text = stringResource(com.ixnerex.localize.R.string.loading),
            modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally),
            fontSize = 20.sp
    )
  }
}
