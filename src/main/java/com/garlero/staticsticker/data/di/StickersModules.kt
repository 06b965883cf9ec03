/*
 * Hilt bindings for the sticker content layer: the Retrofit API, the Room database and its DAO,
 * and the repository interface bound to its implementation, all in the singleton component.
 */
package com.garlero.staticsticker.data.di

import android.content.Context
import androidx.room.Room
import com.garlero.staticsticker.core.repo.StickerContentRepo
import com.garlero.staticsticker.data.api.StickersApi
import com.garlero.staticsticker.data.db.StickerDao
import com.garlero.staticsticker.data.db.StickersContentDB
import com.garlero.staticsticker.data.repo.StickerContentRepoImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

/** The sticker content API's base URL: the real host unless the setting sidly.stickers.url (a system property) names another, e.g. the local stub server. */
fun stickersBaseUrl(): String = System.getProperty("sidly.stickers.url") ?: "https://content.example/"

@Module
@InstallIn(SingletonComponent::class)
class ApiModule {
    /**
     * The base URL is read each time this provider runs, so the system property must be set before
     * the API is injected to take effect.
     */
    @Provides
    fun getStickersApi(): StickersApi = Retrofit.Builder()
        .baseUrl(stickersBaseUrl())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(StickersApi::class.java)
}

@Module
@InstallIn(SingletonComponent::class)
class DbModule {
    /**
     * The database is stored in the app's private storage under this file name.
     */
    @Provides
    fun getContentDb(@ApplicationContext ctx: Context): StickersContentDB =
        Room.databaseBuilder(ctx, StickersContentDB::class.java, "stickers_content.db").build()

    @Provides
    fun getStickerDao(db: StickersContentDB): StickerDao = db.stickerDao()
}

@Module
@InstallIn(SingletonComponent::class)
class RepoModule {
    /**
     * Hands out the injected implementation under the interface, so callers depend only on
     * StickerContentRepo.
     */
    @Provides
    @Singleton
    fun getStickerRepo(impl: StickerContentRepoImpl): StickerContentRepo = impl
}
