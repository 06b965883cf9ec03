/*
 * Hilt singleton bindings for the two photo services. Each API is a Retrofit client on its own
 * OkHttp client that adds an Authorization header to every request and parses JSON with Gson. Each
 * repo wraps its API. serviceBaseUrl lets a system property replace a service's host. Pexels sends
 * its key as it is, Unsplash as "Client-ID " followed by the key.
 */
package com.garlero.images.di

import com.garlero.images.pexels.api.PexelsApi
import com.garlero.images.pexels.repo.IPexelsRepo
import com.garlero.images.pexels.repo.PexelsRepo
import com.garlero.images.unsplash.api.UnsplashApi
import com.garlero.images.unsplash.repo.IUnsplashRepo
import com.garlero.images.unsplash.repo.UnsplashRepo
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The API keys of the services (not part of the sources). */
const val PEXELS_API_KEY = "YOUR_PEXELS_KEY"
const val UNSPLASH_ACCESS_KEY = "YOUR_UNSPLASH_KEY"

/** A service's base URL: the real host unless the setting sidly.<name>.url (a system property) names another, e.g. a local stub server. */
fun serviceBaseUrl(name: String, realHost: String): String = System.getProperty("sidly.$name.url") ?: realHost

@Module
@InstallIn(SingletonComponent::class)
class NetworkModule {

    @Provides
    @Singleton
    fun providePexelsApi(): PexelsApi = retrofit(serviceBaseUrl("pexels", "https://api.pexels.com/"), PEXELS_API_KEY)
        .create(PexelsApi::class.java)

    /**
     * Receives the single PexelsApi built above.
     */
    @Provides
    @Singleton
    fun providePexelsRepo(api: PexelsApi): IPexelsRepo = PexelsRepo(api)

    @Provides
    @Singleton
    fun provideUnsplashApi(): UnsplashApi = retrofit(serviceBaseUrl("unsplash", "https://api.unsplash.com/"), "Client-ID $UNSPLASH_ACCESS_KEY")
        .create(UnsplashApi::class.java)

    /**
     * Receives the single UnsplashApi built above.
     */
    @Provides
    @Singleton
    fun provideUnsplashRepo(api: UnsplashApi): IUnsplashRepo = UnsplashRepo(api)

    /**
     * Retrofit rejects a base URL whose path does not end in "/", and this holds for overrides
     * given through serviceBaseUrl too. header() replaces any Authorization value the request
     * already had.
     */
    private fun retrofit(baseUrl: String, authorization: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", authorization).build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
