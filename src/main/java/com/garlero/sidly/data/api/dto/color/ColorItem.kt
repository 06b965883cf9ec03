/*
 * Holds one color entry, mapped by Gson from the snake_case keys in its annotations; only colorEnd
 * is declared nullable.
 */
package com.garlero.sidly.data.api.dto.color

import com.google.gson.annotations.SerializedName

data class ColorItem(
    @SerializedName("color")
    val color: String,
    @SerializedName("color_end")
    val colorEnd: String?,
    @SerializedName("id")
    val id: String,
    @SerializedName("position")
    val position: Int,
    @SerializedName("text_color")
    val textColor: String
)
