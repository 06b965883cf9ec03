/*
 * Lazy-list item content that shows a SidlyToolButton with the interpolator icon and forwards each
 * click to toggleInterpolatorMode.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garlero.elementsedit.components.SidlyToolButton
import com.garlero.resources.R

private class InterpolatorToolButton(
    private val toggleInterpolatorMode: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // selected is always false whatever mode the click toggles, and the title is empty, so
        // only the icon is supplied.
        SidlyToolButton(
            iconResId = R.drawable.ic_interpolator,
            title = "",
            selected = false,
            onClick = toggleInterpolatorMode,
        )
    }
}
