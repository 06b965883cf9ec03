/*
 * Supplies content-related bindings. The Apple music API token is read lazily from remote config
 * at each request, and the bundled font list uses its default configuration.
 */
package com.garlero.sidly.di

import com.garlero.music.data.api.AppleApiTokenProvider
import com.garlero.sidly.common.RemoteConfig
import com.ixnerex.fontly.core.repo.BundledFontsConfig
import com.ixnerex.fontly.core.repo.DefaultBundledFontsConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

@Module
@InstallIn(SingletonComponent::class)
class SidlyContentModule {

    @Provides
    @Singleton
    fun provideAppleApiTokenProvider(remoteConfig: RemoteConfig): AppleApiTokenProvider =
        object : AppleApiTokenProvider {
            // first() suspends until the appleApiToken flow emits, takes that value and stops
            // collecting. It throws NoSuchElementException if the flow completes without emitting.
            override suspend fun getAppleApiToken(): String {
                return remoteConfig.appleApiToken.first()
            }
        }

    @Provides
    @Singleton
    fun bindHardcodedFontsConfig(): BundledFontsConfig = DefaultBundledFontsConfig()
}
