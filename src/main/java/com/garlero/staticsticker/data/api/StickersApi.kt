/*
 * Retrofit calls for sticker content: two list endpoints wrapped in Results, and a streamed
 * download of any full URL.
 */
package com.garlero.staticsticker.data.api

import com.garlero.staticsticker.data.db.model.sticker.StickerCategoryDbEntity
import com.garlero.staticsticker.data.db.model.sticker.StickerDbEntity
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

/** The sticker content API; its items carry the same fields as the Room entities. */
interface StickersApi {
    class Results<T>(val results: List<T>?)

    @GET("/v1/stickers/categories")
    suspend fun getStickerCategories(): Response<Results<StickerCategoryDbEntity>>

    @GET("/v1/stickers/categories/{categoryId}/stickers")
    suspend fun getStickers(@Path("categoryId") categoryId: Int): Response<Results<StickerDbEntity>>

    @Streaming
    @GET
    suspend fun download(@Url url: String): Response<ResponseBody>
}
