package com.garlero.sidly.di

import com.garlero.sidly.core.repository.ContentRepo
import com.garlero.sidly.data.ContentRepoImpl

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
abstract class RepoModule {

    /**
     * Makes ContentRepoImpl the only app-wide ContentRepo implementation.
     */
    @Binds
    @Singleton
    abstract fun provideContentRepoNEW(repo: ContentRepoImpl): ContentRepo
}
