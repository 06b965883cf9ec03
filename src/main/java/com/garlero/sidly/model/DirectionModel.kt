/*
 * Immutable pairing of an icon drawable, an AnimDirection, selection state and a GL flag.
 */
package com.garlero.sidly.model

import androidx.annotation.DrawableRes

data class DirectionModel(@DrawableRes val iconResId: Int, val direction: AnimDirection, val selected: Boolean, val glTransition: Boolean = false)
