/*
 * Supplies the content APIs through one Retrofit instance, built lazily on the first API request
 * and using Gson for JSON. It runs over a single OkHttpClient with 30-second connect and read
 * timeouts, held in the companion and so shared by all module instances.
 */
package com.ixnerex.fontly.data.di

import com.ixnerex.fontly.data.api.ColorsApi
import com.ixnerex.fontly.data.api.EffectsApi
import com.ixnerex.fontly.data.api.FiltersApi
import com.ixnerex.fontly.data.api.FontsApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
class ApiModule {
    /**
     * Lazy, so the base URL is taken at the first API request, and later changes to the property
     * do not reach APIs already created from this instance.
     */
    private val retrofit by lazy {
        Retrofit.Builder().baseUrl(contentUrl).addConverterFactory(GsonConverterFactory.create()).client(getOkHttp()).build()
    }

    /**
     * Also exposed for injection, so other users receive the same shared client.
     */
    @Provides
    fun getOkHttp(): OkHttpClient = client

    @Provides
    fun getFontsApi(): FontsApi = retrofit.create(FontsApi::class.java)

    @Provides
    fun getColorsApi(): ColorsApi = retrofit.create(ColorsApi::class.java)

    @Provides
    fun getEffectsApi(): EffectsApi = retrofit.create(EffectsApi::class.java)

    @Provides
    fun getFiltersApi(): FiltersApi = retrofit.create(FiltersApi::class.java)

    companion object {
        // The content API host, read when the client is built; the start command and tests point it at the local stub server.
        val contentUrl: String get() = System.getProperty("sidly.content.url") ?: "https://content.example/"

        private val client by lazy {
            OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
        }
    }
}
