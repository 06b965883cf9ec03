/*
 * Retrofit endpoints that list effect categories, then the effects of one category, which arrive
 * wrapped in an object whose list and entries may be null.
 */
package com.ixnerex.fontly.data.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

data class EffectCategoryDto(val id: Int? = null, val title: String? = null)

data class EffectDto(
    val id: Int? = null,
    val title: String? = null,
    val squareImageUrl: String? = null,
    val storyImageUrl: String? = null,
)

data class EffectsResp(val effects: List<EffectDto?>? = null)

interface EffectsApi {
    @GET("/v1/effects/categories")
    suspend fun getCategories(): Response<List<EffectCategoryDto>>

    /**
     * For example, categoryId 3 requests /v1/effects/categories/3.
     */
    @GET("/v1/effects/categories/{id}")
    suspend fun getEffectsForCategory(@Path("id") categoryId: Int): Response<EffectsResp>
}
