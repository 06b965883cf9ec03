/*
 * A composable wrapper that passes the element held by stageElementData to StageElementThumbNail
 * at a fixed square size.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garlero.elementsedit.layers.StageElementThumbNail
import com.garlero.sidly.ui.home.StageElementData

// Renders the layer-list row thumbnail preview for a [StageElementData].
class SidlyLayersDialogThumbnail(
    private val stageElementData: StageElementData,
) {
    @Composable
    operator fun invoke() {
        // Width and height are both fixed at 32 dp, whatever the element's own size.
        StageElementThumbNail(Modifier.size(32.dp), stageElementData.stageElement)
    }
}
