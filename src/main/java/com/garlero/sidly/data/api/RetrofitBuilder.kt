/*
 * Builds the Retrofit client for the content API: Gson parsing, RxJava and coroutine call
 * adapters, and the OkHttp client from getClient, all on the companion's base URL. The client
 * speaks HTTP/1.1 only, keeps no idle connections and never retries a failed connection. Its
 * interceptor adds an Authorization header to each request and turns any exception into a 408
 * response.
 */
package com.garlero.sidly.data.api

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitBuilder {
    /**
     * contentUrl is read on each call, so it must be set before building; a Retrofit instance that
     * is already built keeps its old base URL.
     */
    fun getRetrofit(): Retrofit {
        val retrofit = Retrofit.Builder()
            .baseUrl(contentUrl)
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory
                    .createWithScheduler(Schedulers.from(Executors.newSingleThreadExecutor()))
            )
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .client(getClient())
            .build()
        return retrofit
    }

    private fun getClient(): OkHttpClient =
        OkHttpClient.Builder()
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)   // время ожидания ответа от сервера
            .connectTimeout(READ_TIMEOUT, TimeUnit.SECONDS)   // время ожидания соединения
            .retryOnConnectionFailure(false)
            .connectionPool(
                ConnectionPool(
                    0,
                    5,
                    TimeUnit.MINUTES
                )
            )
            .protocols(listOf(Protocol.HTTP_1_1))
            .addInterceptor(object : Interceptor {
                // On failure, a synthetic 408 response is returned instead of throwing
                override fun intercept(chain: Interceptor.Chain): okhttp3.Response = try {
                    // Exceptions from proceed, such as a timeout after READ_TIMEOUT seconds or a
                    // refused connection, are caught below, so callers get an unsuccessful
                    // Response instead of an exception.
                    chain.proceed(
                        with(chain.request().newBuilder()) {
                            addHeader("Authorization", "YOUR_API_KEY")
                            build()
                        }
                    )
                } catch (e: Exception) {
                    (e.printStackTrace())
                    // Because 408 is not a 2xx code, Retrofit leaves body() null and puts this
                    // text into errorBody().
                    Response.Builder()
                        .request(chain.request())
                        .protocol(Protocol.HTTP_1_1)
                        .message("error")
                        .body("error".toResponseBody("text".toMediaTypeOrNull()))
                        .code(408)
                        .build()
                }
            })
            .dispatcher(Dispatcher(Executors.newSingleThreadExecutor()).apply {
                // Only one asynchronous call of this client runs at a time; later calls wait in
                // the dispatcher queue.
                maxRequests=1
            })
            .build()

    companion object {
        // Used for both the read timeout and the connect timeout, in seconds.
        private const val READ_TIMEOUT = 30L

        // The content API host; the start command and tests point it at the local stub server.
        var contentUrl: String = System.getProperty("sidly.content.url") ?: "https://content.example/"
    }
}
