/*
 * Holds one shared composable lambda that draws the search icon tinted black1, padded 19 dp at the
 * start and 10 dp at the end.
 */
package com.garlero.images.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixnerex.commonandroid.R
import com.ixnerex.commonandroid.ui.black1

object ComposableSingletonsImagesVideosGrid {
  /**
   * Because this is a val on an object, every caller gets the same lambda instance, which is never
   * rebuilt.
   */
  val lambda1809161314: @Composable () -> Unit =
      { Icon(
                painter =
                    painterResource(id = R.drawable.ic_search),
                contentDescription = "",
                modifier =
                    Modifier.padding(
                        start = 19.dp,
                        end = 10.dp),
                tint = black1)
      }
}
