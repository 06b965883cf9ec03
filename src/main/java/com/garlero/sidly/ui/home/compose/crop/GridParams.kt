package com.garlero.sidly.ui.home.compose.crop

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object GridParams {
    // Цвет центральных осей
    val centerAxisColor: Color = Color(0xFFFFEC40)

    val gridStrokeWidth = 0.8.dp // Ширина линий сетки
    val axisLineWidth = 2.dp     // Ширина центральных линий

    // Длины штриха и пропуска для пунктирных линий сетки
    val gridDashStep1 = 5.dp
    /**
     * The pattern repeats every 15dp: a 5dp dash, then a 10dp gap.
     */
    val gridDashStep2 = 10.dp
}
