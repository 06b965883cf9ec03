/*
 * Hilt module in the singleton component that binds the app's own config classes to the
 * FreeFeatureUsageConfig and BillingConfig interfaces. Each provider returns its argument
 * unchanged, so the interface binding receives whatever instance Hilt builds for that class.
 */
package com.garlero.sidly.ui.buy.compose

import com.garlero.apphudbuy.BillingConfig
import com.garlero.apphudbuy.FreeFeatureUsageConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class BuyModule {

    @Provides
    @Singleton
    fun provideAdsConfig(sidlyAdsConfig: SidlyAdsConfig): FreeFeatureUsageConfig {
        return sidlyAdsConfig
    }

    @Provides
    @Singleton
    fun provideBillingConfig(sidlyBillingConfig: SidlyBillingConfig): BillingConfig {
        return sidlyBillingConfig
    }
}
