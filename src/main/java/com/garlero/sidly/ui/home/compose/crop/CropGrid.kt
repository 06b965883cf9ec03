/*
 * Draws a crop overlay on a Canvas, with each part switched on by its own bit in an integer flag
 * state. The parts are a dashed white rule-of-thirds grid, a line through the horizontal centre
 * and a line through the vertical centre, and any combination can show. Sizes and colours come
 * from GridParams in dp and are turned into pixels when drawing. Since flagState is read inside
 * the draw block, changing it redraws the overlay.
 */
package com.garlero.sidly.ui.home.compose.crop

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import com.garlero.engine.ui.GridFlags

@Composable
fun CropGrid(modifier: Modifier, flagState: State<Int>) = Canvas(modifier) {
    // A bitwise AND picks out one flag. If the state holds FLAG_GRID together with a centre flag,
    // this test passes and the other bits are ignored here.
    if ((flagState.value and GridFlags.FLAG_GRID) != 0) {
        // The dash pattern is 5dp drawn, then 10dp skipped, converted with the current density. At
        // density 2 that is 10px on and 20px off.
        drawLine(
            Color.White,
            Offset(size.width * 0.333f, 0f),
            Offset(size.width * 0.333f, size.height),
            strokeWidth = GridParams.gridStrokeWidth.toPx(),
            pathEffect = PathEffect.dashPathEffect(
                floatArrayOf(
                    GridParams.gridDashStep1.toPx(),
                    GridParams.gridDashStep2.toPx()
                )
            )
        )

        drawLine(
            Color.White,
            Offset(size.width * 0.666f, 0f),
            Offset(size.width * 0.666f, size.height),
            strokeWidth = GridParams.gridStrokeWidth.toPx(),
            pathEffect = PathEffect.dashPathEffect(
                floatArrayOf(
                    GridParams.gridDashStep1.toPx(),
                    GridParams.gridDashStep2.toPx()
                )
            )
        )

        // The horizontal thirds use fractions of the height, so a 600px-tall canvas gets lines at
        // about y = 200 and y = 400.
        drawLine(
            Color.White,
            Offset(0f, size.height * 0.333f),
            Offset(size.width, size.height * 0.333f),
            strokeWidth = GridParams.gridStrokeWidth.toPx(),
            pathEffect = PathEffect.dashPathEffect(
                floatArrayOf(
                    GridParams.gridDashStep1.toPx(),
                    GridParams.gridDashStep2.toPx()
                )
            )
        )

        drawLine(
            Color.White,
            Offset(0f, size.height * 0.666f),
            Offset(size.width, size.height * 0.666f),
            strokeWidth = GridParams.gridStrokeWidth.toPx(),
            pathEffect = PathEffect.dashPathEffect(
                floatArrayOf(
                    GridParams.gridDashStep1.toPx(),
                    GridParams.gridDashStep2.toPx()
                )
            )
        )
    }

    // This is drawn after the grid, so the solid 2dp line covers any dashes it crosses. It runs
    // top to bottom at x = width / 2.
    if ((flagState.value and GridFlags.FLAG_GRID_CENTER_HORIZONTAL) != 0) {
        drawLine(
            GridParams.centerAxisColor,
            Offset(size.width / 2, 0f),
            Offset(size.width / 2, size.height),
            strokeWidth = GridParams.axisLineWidth.toPx(),
        )
    }

    // This draws a full-width line at y = height / 2 and is independent of the other flags.
    if ((flagState.value and GridFlags.FLAG_GRID_CENTER_VERTICAL) != 0) {
        drawLine(
            GridParams.centerAxisColor,
            Offset(0f, size.height / 2),
            Offset(size.width, size.height / 2),
            strokeWidth = GridParams.axisLineWidth.toPx(),
        )
    }
}
