/*
 * Holds one integer frame rate as an immutable value with data-class equality.
 */
package com.garlero.sidly.ui.home

data class AnimationFpsModel(val fps: Int)
