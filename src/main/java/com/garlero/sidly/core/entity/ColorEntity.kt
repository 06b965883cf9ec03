/*
 * Value holder for one color: code, optional end color, text color and position.
 */
package com.garlero.sidly.core.entity

data class ColorEntity(
    val id: String,
    val colorCode: String,
    val colorEnd: String?,
    val textColor: String,
    val position: Int
)
