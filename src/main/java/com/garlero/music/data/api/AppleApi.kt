/*
 * Retrofit declarations for the Apple Music catalog endpoints used here, plus the Gson shapes of
 * their JSON replies. Every call is scoped to a storefront path segment. Charts and search page by
 * offset and limit, and they wrap their songs in the nested results and data envelopes mirrored
 * below.
 */
package com.garlero.music.data.api

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The Apple Music catalog API; the Bearer token is added by the client ApiModule builds. */
interface AppleApi {
    @GET("v1/catalog/{storefront}/genres")
    suspend fun getGenres(@Path("storefront") storefront: String): AppleData<AppleGenre>

    /**
     * The types query is fixed in the path, so Retrofit appends genre, offset and limit after it.
     */
    @GET("v1/catalog/{storefront}/charts?types=songs")
    suspend fun getCharts(
        @Path("storefront") storefront: String,
        @Query("genre") genre: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): AppleChartsResponse

    @GET("v1/catalog/{storefront}/search?types=songs")
    suspend fun search(
        @Path("storefront") storefront: String,
        @Query("term") term: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): AppleSearchResponse
}

/**
 * The common envelope: the items plus an optional reference to the next page.
 */
data class AppleData<T>(val data: List<T>, val next: String? = null)
data class AppleGenre(val id: String, val attributes: AppleGenreAttributes)
data class AppleGenreAttributes(val name: String)
data class AppleSong(val id: String, val attributes: AppleSongAttributes)
data class AppleSongAttributes(
    val name: String,
    val artistName: String,
    val artwork: AppleArtwork?,
    val previews: List<ApplePreview>?,
    val durationInMillis: Long?,
)
data class AppleArtwork(val url: String)
data class ApplePreview(val url: String)
data class AppleChartsResponse(val results: AppleChartResults)
/**
 * Charts reply with a nullable list of song charts, each one an envelope of songs.
 */
data class AppleChartResults(val songs: List<AppleData<AppleSong>>?)
data class AppleSearchResponse(val results: AppleSearchResults)
/**
 * Search replies with one envelope of songs, which is nullable, so callers must handle a reply
 * without songs.
 */
data class AppleSearchResults(val songs: AppleData<AppleSong>?)
