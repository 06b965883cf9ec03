/*
 * Extension helpers that turn animation enums into rendering choices. One maps an interpolation
 * mode to an Android Interpolator. The rest sort an AnimDirection into line, pixel, wave or grid
 * groups, so callers can pick how to render it.
 */
package com.garlero.sidly.model

import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

/**
 * The when is exhaustive, so adding an InterpolateMode will not compile until it gets a branch
 * here. Each call returns a new interpolator instance.
 */
fun InterpolateMode.toInterpolator(): Interpolator {
    return when (this) {
        InterpolateMode.ACCELERATE_DECCELERATE -> AccelerateDecelerateInterpolator()
        InterpolateMode.LINEAR -> LinearInterpolator()
    }
}

fun AnimDirection.isLine(): Boolean {
    // Builds a fresh list on each call and scans it. A direction missing from every list makes all
    // four group checks false. CIRCLE and TRIANGLES, with their GL forms, count as line directions
    // here.
    return arrayListOf(
        AnimDirection.LEFT_TO_RIGHT,
        AnimDirection.RIGHT_TO_LEFT,
        AnimDirection.TOP_TO_BOTTOM,
        AnimDirection.BOTTOM_TO_TOP,
        AnimDirection.BOTTOMLEFT_TO_TOPRIGHT,
        AnimDirection.TOPRIGHT_TO_BOTTOMLEFT,
        AnimDirection.TOPLEFT_TO_BOTTOMRIGHT,
        AnimDirection.BOTTOMRIGHT_TO_TOPLEFT,
        AnimDirection.CIRCLE,
        AnimDirection.TWO_LINES_VERTICAL,
        AnimDirection.TWO_LINES_HORIZONTAL,
        AnimDirection.TRIANGLES,
        AnimDirection.GL_LEFT_TO_RIGHT,
        AnimDirection.GL_RIGHT_TO_LEFT,
        AnimDirection.GL_TOP_TO_BOTTOM,
        AnimDirection.GL_BOTTOM_TO_TOP,
        AnimDirection.GL_BOTTOMLEFT_TO_TOPRIGHT,
        AnimDirection.GL_TOPRIGHT_TO_BOTTOMLEFT,
        AnimDirection.GL_TOPLEFT_TO_BOTTOMRIGHT,
        AnimDirection.GL_BOTTOMRIGHT_TO_TOPLEFT,
        AnimDirection.GL_TWO_LINES_VERTICAL,
        AnimDirection.GL_TWO_LINES_HORIZONTAL,
        AnimDirection.GL_TRIANGLES,
        AnimDirection.GL_CIRCLE
    ).contains(this)
}

/**
 * GL-only directions. Nothing stops a direction from sitting in more than one group, so keep these
 * lists apart.
 */
fun AnimDirection.isPixel(): Boolean {
    return arrayListOf(
        AnimDirection.GL_WIRE,
        AnimDirection.GL_RANDOM_SQUARES,
        AnimDirection.GL_PIXELIZE,
        AnimDirection.GL_HEXAGONALIZED,
        AnimDirection.GL_POLKA_DOT
    ).contains(this)
}

/**
 * Same list-and-contains pattern. Each call allocates its list again.
 */
fun AnimDirection.isWave(): Boolean {
    return arrayListOf(
        AnimDirection.GL_FLYEYE,
        AnimDirection.GL_DIRECTIONALWIPE,
        AnimDirection.GL_MORPH,
        AnimDirection.GL_DIRECTIONAL_WARP,
        AnimDirection.GL_CROSSZOOM
    ).contains(this)
}

/**
 * The last group. A direction in none of these lists fails all four checks.
 */
fun AnimDirection.isGrid(): Boolean {
    return arrayListOf(
        AnimDirection.GL_WINDOWSLICE,
        AnimDirection.GL_CROSS_HATCH,
        AnimDirection.GL_WINDOWBLINDS,
        AnimDirection.GL_WIND
    ).contains(this)
}
