/*
 * Retrofit declarations for Unsplash: a search, the plain photo listing, and the download ping.
 * The ping goes to an absolute URL through @Url instead of a path under the base URL.
 */
package com.garlero.images.unsplash.api

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface UnsplashApi {
    /**
     * Search wraps the photos in results, while the listing below returns a bare array.
     */
    @GET("search/photos")
    suspend fun searchPhotos(@Query("query") query: String, @Query("page") page: Int, @Query("per_page") perPage: Int): UnsplashSearch

    @GET("photos")
    suspend fun photos(@Query("page") page: Int, @Query("per_page") perPage: Int): List<UnsplashPhoto>

    /** The photo's links.download_location, fetched when a photo is used (the service's rule). */
    @GET
    suspend fun trackDownload(@Url url: String): ResponseBody
}

data class UnsplashSearch(val total: Int, val results: List<UnsplashPhoto>)
data class UnsplashPhoto(val id: String, val urls: UnsplashUrls, val links: UnsplashLinks)
data class UnsplashUrls(val raw: String?, val full: String?, val regular: String?, val small: String?)
/**
 * The field is named like the JSON key, so Gson maps it without SerializedName.
 */
data class UnsplashLinks(val download_location: String?)
