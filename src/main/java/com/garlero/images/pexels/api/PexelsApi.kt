/*
 * Retrofit declarations of four Pexels endpoints, relative to the base URL set in NetworkModule,
 * together with the Gson models of their answers. The search calls take a query; the curated and
 * popular calls take only page and per_page.
 */
package com.garlero.images.pexels.api

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET
import retrofit2.http.Query

interface PexelsApi {
    @GET("v1/search")
    suspend fun searchPhotos(@Query("query") query: String, @Query("page") page: Int, @Query("per_page") perPage: Int): PexelsPhotos

    @GET("v1/curated")
    suspend fun curatedPhotos(@Query("page") page: Int, @Query("per_page") perPage: Int): PexelsPhotos

    @GET("videos/search")
    suspend fun searchVideos(@Query("query") query: String, @Query("page") page: Int, @Query("per_page") perPage: Int): PexelsVideos

    @GET("videos/popular")
    suspend fun popularVideos(@Query("page") page: Int, @Query("per_page") perPage: Int): PexelsVideos
}

/**
 * PexelsRepo reads only photos; page and perPage are mapped but unused there.
 */
data class PexelsPhotos(val page: Int, @SerializedName("per_page") val perPage: Int, val photos: List<PexelsPhoto>)
data class PexelsPhoto(val id: Long, val src: PexelsSrc)
/**
 * large2x and medium may be missing, and PexelsRepo then falls back to original.
 */
data class PexelsSrc(val original: String, val large2x: String?, val medium: String?)

data class PexelsVideos(val page: Int, @SerializedName("per_page") val perPage: Int, val videos: List<PexelsVideo>)
/**
 * The snake_case JSON names are mapped through SerializedName.
 */
data class PexelsVideo(
    val id: Long,
    val duration: Int,
    @SerializedName("video_pictures") val videoPictures: List<PexelsVideoPicture>,
    @SerializedName("video_files") val videoFiles: List<PexelsVideoFile>
)
data class PexelsVideoPicture(val picture: String)
/**
 * bestQualityVideo compares quality with "hd"; a null quality only counts in its fallback.
 */
data class PexelsVideoFile(val link: String, val quality: String?, val width: Int, val height: Int)
