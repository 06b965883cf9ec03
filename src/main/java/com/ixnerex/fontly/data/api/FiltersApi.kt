/*
 * Retrofit call returning every filter category, each carrying its own nested filters, which Gson
 * parses into these DTOs.
 */
package com.ixnerex.fontly.data.api

import retrofit2.Response
import retrofit2.http.GET

data class FilterDto(
    val id: Int? = null,
    val createdAt: Long? = null,
    val fileAndroidUrl: String? = null,
    val title: String? = null,
    val updatedAt: Long? = null,
)

/**
 * The filters list and each of its entries are nullable, so either can arrive as null.
 */
data class FilterCategoryDto(
    val id: Int? = null,
    val createdAt: Long? = null,
    val title: String? = null,
    val updatedAt: Long? = null,
    val filters: List<FilterDto?>? = null,
)

interface FiltersApi {
    /** Every category with its filters. */
    @GET("/v1/filters")
    suspend fun getAllFilters(): Response<List<FilterCategoryDto>>
}
