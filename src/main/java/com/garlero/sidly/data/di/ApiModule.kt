package com.garlero.sidly.data.di

import com.garlero.sidly.data.api.ContentApi
import com.garlero.sidly.data.api.RetrofitBuilder

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class ApiModule {
    /**
     * Singleton, so the Retrofit instance and ContentApi proxy are built once.
     */
    @Provides
    @Singleton
    fun getContentApi(): ContentApi = RetrofitBuilder().retrofit.create(ContentApi::class.java)
}
