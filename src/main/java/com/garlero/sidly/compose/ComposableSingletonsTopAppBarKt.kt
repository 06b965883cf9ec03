/*
 * Holds two composable lambdas created once and reused: one draws the drawer icon from the shared
 * resources module, the other renders the top navigation bar.
 */
package com.garlero.sidly.compose

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.garlero.resources.R

@Suppress("ClassName")
object `ComposableSingletons$TopAppBarKt` {
	/**
	 * Drawable comes from com.garlero.resources R; accessibility services read contentDescription
	 * aloud.
	 */
	internal val lambda_1: @Composable (() -> Unit) = {
		Icon(
			imageVector = ImageVector.vectorResource(R.drawable.ic_drawer),
			contentDescription = "close Btn"
		)
	}

	/**
	 * Passes no arguments, so TopNavigationBar's own parameter defaults decide what is shown.
	 */
	internal val lambda_2: @Composable (() -> Unit) = {
		TopNavigationBar()
	}
}
