/*
 * Pairs the color list with meta, which holds the total count; results is nullable, so a missing
 * list comes through as null.
 */
package com.garlero.sidly.data.api.dto.color

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("meta")
    val meta: Meta,
    @SerializedName("results")
    val results: List<ColorItem>? = null
) {
    data class Meta(
        @SerializedName("total_colors")
        val totalColors: Int
    )
}
