/*
 * Hilt bindings for the music feature: Retrofit clients for both web APIs, the Room database and
 * its DAO, and the two repository interfaces bound to their implementations. The Apple client's
 * OkHttp interceptor fetches a token for each request and attaches it as a Bearer header, while
 * the Ixnerex client uses a plain OkHttpClient. Only the repository bindings are scoped
 * @Singleton. The other providers are unscoped, so Hilt calls them anew for each injection.
 */
package com.garlero.music.di

import android.content.Context
import androidx.room.Room
import com.garlero.music.core.AppleMusicRepo
import com.garlero.music.core.IxnerexMusicRepo
import com.garlero.music.data.AppleRepoRepoImpl
import com.garlero.music.data.MusicRepoImpl
import com.garlero.music.data.api.AppleApi
import com.garlero.music.data.api.AppleApiTokenProvider
import com.garlero.music.data.api.IxnerexMusicApi
import com.garlero.music.data.api.MusicApiHosts
import com.garlero.music.data.db.MusicDB
import com.garlero.music.data.db.MusicDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
class ApiModule {

    /** Every catalog request carries the Bearer token remote config holds at that moment. */
    @Provides
    fun getAppleApi(tokenProvider: AppleApiTokenProvider): AppleApi = retrofit(
        MusicApiHosts.appleMusicUrl,
        OkHttpClient.Builder().addInterceptor { chain ->
            val token = runBlocking { tokenProvider.getAppleApiToken() }
            // The call thread blocks until the suspend token lookup returns. The request is then
            // sent as a copy with the Authorization header set, and header replaces any earlier
            // value.
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
    ).create(AppleApi::class.java)

    @Provides
    fun getBackgroundApi(tokenProvider: AppleApiTokenProvider): IxnerexMusicApi =
        retrofit(MusicApiHosts.ixnerexMusicUrl, OkHttpClient()).create(IxnerexMusicApi::class.java)

    /**
     * Retrofit requires baseUrl to end with a slash, and Gson decodes the replies into the data
     * classes.
     */
    private fun retrofit(baseUrl: String, client: OkHttpClient) = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

@Module
@InstallIn(SingletonComponent::class)
class DbModule {
    /**
     * This provider has no scope, so Hilt runs the builder for each injection of MusicDB, and all
     * of them open the same file, music.db.
     */
    @Provides
    fun getContentDb(@ApplicationContext context: Context): MusicDB =
        Room.databaseBuilder(context, MusicDB::class.java, "music.db").build()

    @Provides
    fun getBackgroundDao(db: MusicDB): MusicDao = db.musicDao()
}

@Module
@InstallIn(SingletonComponent::class)
class RepoModule {
    /**
     * Binds the interface to the injected implementation; the binding is singleton-scoped, as is
     * MusicRepoImpl itself.
     */
    @Provides
    @Singleton
    fun getMusicRepo(impl: MusicRepoImpl): IxnerexMusicRepo = impl

    /**
     * Binds the Apple repository to its implementation the same way.
     */
    @Provides
    @Singleton
    fun getAppleMusicRepo(impl: AppleRepoRepoImpl): AppleMusicRepo = impl
}
