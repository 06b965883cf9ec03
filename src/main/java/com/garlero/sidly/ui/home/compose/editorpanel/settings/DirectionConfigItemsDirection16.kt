/*
 * Renders one untitled SidlyToolButton for the direction at the given index, showing its icon and
 * marking it selected when its direction matches that of currentDir.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garlero.elementsedit.components.SidlyToolButton
import com.garlero.sidly.model.DirectionModel

internal class DirectionConfigItemsDirection16(
    private val items: List<DirectionModel>,
    private val currentDir: DirectionModel?,
    private val setDirection: (DirectionModel) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val direction = items[index]
        // With a null currentDir the left side is null, so a button is then selected only if its
        // own direction is null; remember keeps one click lambda per setDirection and direction
        // pair.
        SidlyToolButton(
            title = "",
            iconResId = direction.iconResId,
            selected = currentDir?.direction == direction.direction,
            onClick = remember(setDirection, direction) { { setDirection(direction) } },
        )
    }
}
