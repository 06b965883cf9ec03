/*
 * Retrofit call for the font list; because it returns a Response, an HTTP error status comes back
 * as a value instead of throwing.
 */
package com.ixnerex.fontly.data.api

import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.GET

/**
 * SerializedName maps snake_case JSON keys such as file_url to these camelCase fields; any key
 * that is absent stays null.
 */
data class FontDto(
    val id: Int? = null,
    val title: String? = null,
    val position: Int? = null,
    val premium: Boolean? = null,
    @SerializedName("has_colors") val hasColors: Boolean? = null,
    @SerializedName("is_color") val isColor: Boolean? = null,
    @SerializedName("file_url") val fileUrl: String? = null,
    @SerializedName("background_url") val backgroundUrl: String? = null,
    @SerializedName("story_image_url") val storyImageUrl: String? = null,
    @SerializedName("story_background_image_url") val storyBackgroundImageUrl: String? = null,
)

interface FontsApi {
    @GET("/v1/fontly/fonts")
    suspend fun getFonts(): Response<List<FontDto>>
}
