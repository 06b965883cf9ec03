/*
 * Binds the interfaces that core and engine code ask for to their implementations, as singletons,
 * so every injection of FontsContentRepo or FiltersProvider gets one shared instance.
 */
package com.ixnerex.fontly.data.di

import com.garlero.engine.filters.FiltersProvider
import com.ixnerex.fontly.core.repo.FontsContentRepo
import com.ixnerex.fontly.data.FiltersProviderImpl
import com.ixnerex.fontly.data.repo.FontsContentRepoImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class RepoModule {
    @Provides
    @Singleton
    fun getFontsRepo(repo: FontsContentRepoImpl): FontsContentRepo = repo

    @Provides
    @Singleton
    fun getFilterProvider(provider: FiltersProviderImpl): FiltersProvider = provider
}
