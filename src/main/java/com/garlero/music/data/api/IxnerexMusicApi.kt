/*
 * Retrofit interface and Gson models for the Ixnerex music service: a genre list, one genre's
 * songs paged by page number and per_page size, and a single song by id.
 */
package com.garlero.music.data.api

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface IxnerexMusicApi {
    @GET("v1/genres")
    suspend fun getGenres(): List<GenreDto>

    @GET("v1/genres/{genreId}/songs")
    suspend fun getSongs(
        @Path("genreId") genreId: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): SongsResponse

    @GET("v1/songs/{songId}")
    suspend fun getSong(@Path("songId") songId: String): SongDto
}

data class GenreDto(val id: String, val title: String)

/**
 * The JSON names artwork and file_url map onto artWork and fileUrl, and both may be null.
 */
data class SongDto(
    val id: String,
    val title: String,
    val artist: String,
    @SerializedName("artwork") val artWork: String?,
    @SerializedName("file_url") val fileUrl: String?,
)

/**
 * total is the full song count, which MusicRepoImpl compares with page times size to decide
 * whether another page exists.
 */
data class SongsResponse(val page: Int, val total: Int, val songs: List<SongDto>)
