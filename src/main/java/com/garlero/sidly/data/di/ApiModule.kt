/*
 * Supplies the app-wide ContentApi: Hilt calls getContentApi once, keeps the Retrofit-generated
 * implementation of the ContentApi interface, and shares it everywhere.
 */
package com.garlero.sidly.data.di

import com.garlero.sidly.data.api.ContentApi
import com.garlero.sidly.data.api.RetrofitBuilder

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class ApiModule {
    @Provides
    @Singleton
    fun getContentApi(): ContentApi = RetrofitBuilder().getRetrofit().create(ContentApi::class.java)
}
