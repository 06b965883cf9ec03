/*
 * Composable lazy-list item content that draws a pill-shaped outlined button labelled create and
 * hands each click straight to the supplied callback.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garlero.sidly.compose.SidlyColors

private class CreateInterpolatorButton(
    private val onCreateInterpolatorClick: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The 40dp corner radius is more than half the 36dp height, so both ends come out fully
        // rounded; the scope argument is never used.
        OutlinedButton(
            onClick = onCreateInterpolatorClick,
            modifier = Modifier.height(36.dp),
            border = BorderStroke(1.dp, SidlyColors.dark2),
            shape = RoundedCornerShape(40.dp),
            content = { Text(text = "create") },
        )
    }
}
