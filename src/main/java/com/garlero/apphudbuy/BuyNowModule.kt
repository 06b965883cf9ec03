/*
 * Binds the billing interfaces to their implementations in the application-wide Hilt component, so
 * every view model shares one wrapper and one converter.
 */
package com.garlero.apphudbuy

import com.garlero.apphudbuy.apphudwrapper.ApphudWrapper
import com.garlero.apphudbuy.apphudwrapper.impl.ApphudWrapperImpl
import com.garlero.apphudbuy.domain.converter.ApphudPaywalltoPayWallDataConverter
import com.garlero.apphudbuy.domain.converter.impl.ApphudPaywalltoPaywallDataConverterImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
internal class BuyNowModule {

    /**
     * There must be one wrapper per process, because its started flag and its flows live in the
     * instance.
     */
    @Provides
    @Singleton
    fun getWrapper(impl: ApphudWrapperImpl): ApphudWrapper = impl

    @Provides
    @Singleton
    fun getConverter(impl: ApphudPaywalltoPaywallDataConverterImpl): ApphudPaywalltoPayWallDataConverter = impl
}
