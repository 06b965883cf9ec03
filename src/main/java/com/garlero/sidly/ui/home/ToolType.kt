/*
 * Enumerates ten tool kinds; declaration order fixes each constant's ordinal value.
 */
package com.garlero.sidly.ui.home

enum class ToolType {
    ADDING,
    SPEED,
    DIRECTION,
    LINE_WIDTH,
    COLORS,
    DURATION,
    SETTINGS,
    RATIO,
    MUSIC,
    PHOTO_SETTINGS,
}
