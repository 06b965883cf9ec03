/*
 * The link-preview web API (GET preview?url=...), at the base URL of the "sidly.linkpreview.url"
 * setting (tests and the start command point it at stubs.server.linkpreview.LinkPreviewServer).
 */
package com.ixnerex.linkpreview.linkpreview.api

import com.ixnerex.linkpreview.core.model.LinkInfo
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface LinkPreviewApi {
    @GET("preview")
    suspend fun preview(@Query("url") url: String): LinkInfo
}

@Module
@InstallIn(SingletonComponent::class)
class ApiModule {
    @Provides
    @Singleton
    fun getLinkPreviewApi(): LinkPreviewApi = Retrofit.Builder()
        .baseUrl(System.getProperty("sidly.linkpreview.url") ?: "https://linkpreview.example/")
        .addConverterFactory(GsonConverterFactory.create())
        .build().create(LinkPreviewApi::class.java)
}
