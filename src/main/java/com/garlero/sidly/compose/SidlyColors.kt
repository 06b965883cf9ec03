package com.garlero.sidly.compose

import androidx.compose.ui.graphics.Color

object SidlyColors {

	val purple = Color(0xFF8925D8)
	/**
	 * Same opaque ARGB value as sidlyDark2; changing one leaves the other unchanged.
	 */
	val dark2 = Color(0xFF202037)
	val sidlyDark2 = Color(0xFF202037)
	val sidlyDark3 = Color(0xFF3A3A6A)
	val generalDark = Color(0xFF05051D)
	val PixieDark2 = Color(0xFF202020)
	val pixieGrayColor = Color(0xFFE1E1E2)
	val pixieDark3 = Color(0xFF43434E)

	val windowBack = Color(0xFF0F0F21)
}
