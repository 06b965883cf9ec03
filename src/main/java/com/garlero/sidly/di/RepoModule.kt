/*
 * Tells Hilt to hand out ContentRepoImpl wherever ContentRepo is requested, with a single instance
 * shared across the SingletonComponent.
 */
package com.garlero.sidly.di

import com.garlero.sidly.core.repository.ContentRepo
import com.garlero.sidly.data.ContentRepoImpl

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class RepoModule {

    @Binds
    @Singleton
    abstract fun provideContentRepoNEW(repo: ContentRepoImpl): ContentRepo
}
