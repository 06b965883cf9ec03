/*
 * Hilt bindings for the backgrounds feature: a Retrofit BackgroundApi, the Room database and its
 * DAO, and the repository interface bound to its implementation. The repository is the only
 * binding scoped as a singleton here, and it is built from the API and DAO provided here.
 */
package com.ixnerex.backgrounds.di

import android.content.Context
import androidx.room.Room
import com.ixnerex.backgrounds.core.BackgroundContentRepo
import com.ixnerex.backgrounds.data.api.BackgroundApi
import com.ixnerex.backgrounds.data.db.BackGroundsDB
import com.ixnerex.backgrounds.data.db.BackgroundDao
import com.ixnerex.backgrounds.data.repo.BackgroundContentRepoImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The content server's base URL: the real host unless the setting sidly.backgrounds.url (a system property) names another, e.g. the local stub server. */
fun backgroundsBaseUrl(): String = System.getProperty("sidly.backgrounds.url") ?: "https://content.example/"

@Module
@InstallIn(SingletonComponent::class)
class ApiModule {
    /**
     * Retrofit requires the base URL to end with a slash, so any URL given through the system
     * property must end with one too.
     */
    @Provides
    fun getBackgroundApi(): BackgroundApi = Retrofit.Builder()
        .baseUrl(backgroundsBaseUrl())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(BackgroundApi::class.java)
}

@Module
@InstallIn(SingletonComponent::class)
class DbModule {
    /**
     * The database file is named backgrounds.db in the app's database directory.
     */
    @Provides
    fun getContentDb(@ApplicationContext context: Context): BackGroundsDB =
        Room.databaseBuilder(context, BackGroundsDB::class.java, "backgrounds.db").build()

    @Provides
    fun getBackgroundDao(db: BackGroundsDB): BackgroundDao = db.backgroundDao()
}

@Module
@InstallIn(SingletonComponent::class)
class RepoModule {
    /**
     * Binds the interface to the injected implementation, so callers of BackgroundContentRepo get
     * BackgroundContentRepoImpl.
     */
    @Provides
    @Singleton
    fun getBackGroundRepo(impl: BackgroundContentRepoImpl): BackgroundContentRepo = impl
}
