/*
 * Draws one lazy-list entry of the direction models as an untitled tool button, passing the tapped
 * model to the setDirection callback.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garlero.elementsedit.components.SidlyToolButton
import com.garlero.sidly.model.DirectionModel

class DirectionItem(
    private val items: List<DirectionModel>,
    private val currentDir: DirectionModel?,
    private val setDirection: (DirectionModel) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        items[i].run {
            SidlyToolButton(
                title = "",
                iconResId = iconResId,
                selected = currentDir?.direction == direction,
                onClick = remember(setDirection, this) { { setDirection(this) } }
            )
        }
    }
}
