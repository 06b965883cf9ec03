/*
 * Dagger module that supplies two content dependencies: an Apple Music API token provider backed
 * by remote configuration, and the bundled-fonts configuration resolved to its default
 * implementation.
 */
package com.garlero.sidly.di

import com.garlero.music.data.api.AppleApiTokenProvider
import com.garlero.sidly.common.RemoteConfig
import com.ixnerex.fontly.core.repo.BundledFontsConfig
import com.ixnerex.fontly.core.repo.DefaultBundledFontsConfig
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ContentModule {

    @Provides
    @Singleton
    fun provideAppleApiTokenProvider(
        remoteConfig: RemoteConfig
    ): AppleApiTokenProvider =
        object : AppleApiTokenProvider {
            // The token property is read on each call, not captured when the provider is built.
            override suspend fun getAppleApiToken(): String = remoteConfig.appleMusicToken
        }

    @Provides
    fun bindHardcodedFontsConfig(defaultHardcodedFontsConfig: DefaultBundledFontsConfig): BundledFontsConfig =
        defaultHardcodedFontsConfig
}
