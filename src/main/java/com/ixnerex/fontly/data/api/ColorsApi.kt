/*
 * Retrofit endpoint fetching the color list, which Gson parses into ColorDto.
 */
package com.ixnerex.fontly.data.api

import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.GET

/**
 * Every field defaults to null, so a key missing from the JSON stays null.
 */
data class ColorDto(
    val id: Int? = null,
    val color: String? = null,
    @SerializedName("color_end") val colorEnd: String? = null,
    val position: Int? = null,
)

interface ColorsApi {
    @GET("/v1/fontly/colors")
    suspend fun getColors(): Response<List<ColorDto>>
}
