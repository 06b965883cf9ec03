/*
 * Renders one SidlyToolButton for the interpolator at the given index, titled with its title and
 * marked selected when its id matches the id of selectedInterpolator.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garlero.elementsedit.components.SidlyToolButton
import com.garlero.engine.interpolator.InterpolatorDescriptor

internal class InterpolatorConfigItems20(
    private val items: List<InterpolatorDescriptor>,
    private val selectedInterpolator: InterpolatorDescriptor?,
    private val onInterpolatorSelected: (InterpolatorDescriptor) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val item = items[index]
        // With a null selectedInterpolator the left side is null, so a button is then selected
        // only if its own id is null; no icon is passed and a click hands the item to
        // onInterpolatorSelected.
        SidlyToolButton(
            title = item.title,
            selected = selectedInterpolator?.id == item.id,
            onClick = { onInterpolatorSelected(item) },
        )
    }
}
