/*
 * Retrofit interface for the backgrounds endpoint; Gson maps the JSON body onto the response
 * classes.
 */
package com.ixnerex.backgrounds.data.api

import retrofit2.http.GET

interface BackgroundApi {
    /**
     * The path is relative to the base URL set when Retrofit is built.
     */
    @GET("backgrounds")
    suspend fun getBackgrounds(): BackgroundsResponse
}

/**
 * Unlike BackgroundGroup, the JSON group carries position, which the database uses for ordering.
 */
data class BackgroundsResponse(val groups: List<BackgroundGroupJson>)
data class BackgroundGroupJson(val id: Int, val title: String, val position: Int, val images: List<String>)
