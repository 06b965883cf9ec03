/*
 * Builds a nested composable tree from three lambdas, each created once and reused: placeholder
 * Text inside SidlyToolEditPanelOverlay inside a Surface.
 */
package com.garlero.sidly.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Suppress("ClassName")
object `ComposableSingletons$ToolEditPanelKt` {
	/**
	 * BoxScope receiver means the overlay's content slot takes BoxScope content.
	 */
	internal val lambda_1: @Composable (BoxScope.() -> Unit) = {
		Text(
			text = "sdgasdg"
		)
	}

	internal val lambda_2: @Composable (() -> Unit) = {
		SidlyToolEditPanelOverlay(
			content = lambda_1
		)
	}

	internal val lambda_3: @Composable (() -> Unit) = {
		Surface(
			content = lambda_2
		)
	}
}
