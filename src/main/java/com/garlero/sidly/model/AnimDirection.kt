/*
 * Lists transition directions and effects, each entry fixing three properties at declaration:
 * inverse, which every entry gives, twoway, which defaults to true, and mode, which defaults to
 * ACCELERATE_DECCELERATE. Only the first ten plain entries rely on both defaults. CIRCLE,
 * TRIANGLES and every GL_ entry set twoway to false and mode to LINEAR explicitly.
 */
package com.garlero.sidly.model

/**
 * Declaration order sets each ordinal and the values() order, so inserting an entry shifts the
 * ordinals of all later ones.
 */
enum class AnimDirection(val inverse: Boolean, val twoway: Boolean = true, val mode: InterpolateMode = InterpolateMode.ACCELERATE_DECCELERATE) {
    /**
     * Opposite pairs follow, and the second of each pair (RIGHT_TO_LEFT, BOTTOM_TO_TOP,
     * TOPRIGHT_TO_BOTTOMLEFT, BOTTOMRIGHT_TO_TOPLEFT) has inverse set to true.
     */
    LEFT_TO_RIGHT(false),
    RIGHT_TO_LEFT(true),
    TOP_TO_BOTTOM(false),
    BOTTOM_TO_TOP(true),
    BOTTOMLEFT_TO_TOPRIGHT(false),
    TOPRIGHT_TO_BOTTOMLEFT(true),
    TOPLEFT_TO_BOTTOMRIGHT(false),
    BOTTOMRIGHT_TO_TOPLEFT(true),
    CIRCLE(false, twoway = false, mode = InterpolateMode.LINEAR),
    TWO_LINES_VERTICAL(false),
    TWO_LINES_HORIZONTAL(false),
    TRIANGLES(false, twoway = false, mode = InterpolateMode.LINEAR),

    /**
     * From here to the end, every entry is one-way and linear.
     */
    GL_TRIANGLES(false, twoway = false, mode = InterpolateMode.LINEAR),
    GL_WINDOWSLICE(false,twoway = false, mode = InterpolateMode.LINEAR),
    GL_POLKA_DOT(false,twoway = false, mode = InterpolateMode.LINEAR),
    GL_LUMINANCE_MELT(false,twoway = false, mode = InterpolateMode.LINEAR),
    GL_DIRECTIONAL_WARP(false,twoway = false, mode = InterpolateMode.LINEAR),
    GL_MORPH(false,twoway = false, mode = InterpolateMode.LINEAR),
    GL_CROSSZOOM(false,twoway = false, mode = InterpolateMode.LINEAR),
    GL_CROSS_HATCH(false,twoway = false, mode = InterpolateMode.LINEAR),
    GL_WINDOWBLINDS(false,twoway = false, mode = InterpolateMode.LINEAR),
    GL_HEXAGONALIZED(false,twoway = false, mode = InterpolateMode.LINEAR),
    GL_DIRECTIONALWIPE(false,twoway = false, mode = InterpolateMode.LINEAR),
    GL_FLYEYE(false,twoway = false, mode = InterpolateMode.LINEAR),

    GL_PIXELIZE(false,twoway = false, mode = InterpolateMode.LINEAR),
    GL_RANDOM_SQUARES(false,twoway = false, mode = InterpolateMode.LINEAR),
    GL_WIND(false,twoway = false, mode = InterpolateMode.LINEAR),
    GL_WIRE(false,twoway = false, mode = InterpolateMode.LINEAR),

    GL_LEFT_TO_RIGHT(false,twoway = false, mode = InterpolateMode.LINEAR),
    GL_RIGHT_TO_LEFT(true,twoway = false, mode = InterpolateMode.LINEAR),
    /**
     * Flags are set per entry and not derived from the name: GL_TOP_TO_BOTTOM has inverse true and
     * GL_BOTTOM_TO_TOP has false, the reverse of the plain pair above.
     */
    GL_TOP_TO_BOTTOM(true,twoway = false, mode = InterpolateMode.LINEAR),
    GL_BOTTOM_TO_TOP(false,twoway = false, mode = InterpolateMode.LINEAR),
    GL_BOTTOMLEFT_TO_TOPRIGHT(false,twoway = false, mode = InterpolateMode.LINEAR),
    GL_TOPRIGHT_TO_BOTTOMLEFT(true,twoway = false, mode = InterpolateMode.LINEAR),
    GL_TOPLEFT_TO_BOTTOMRIGHT(false,twoway = false, mode = InterpolateMode.LINEAR),
    GL_BOTTOMRIGHT_TO_TOPLEFT(true,twoway = false, mode = InterpolateMode.LINEAR),
    GL_TWO_LINES_VERTICAL(false,twoway = false, mode = InterpolateMode.LINEAR),
    GL_TWO_LINES_HORIZONTAL(false,twoway = false, mode = InterpolateMode.LINEAR),
    GL_CIRCLE(false, twoway = false, mode = InterpolateMode.LINEAR)


}
