/*
 * Free-feature usage config that Hilt provides as a singleton, backed by the app's remote config.
 */
package com.garlero.sidly.ui.buy.compose

import com.garlero.apphudbuy.FreeFeatureUsageConfig
import com.garlero.sidly.common.RemoteConfigImpl

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SidlyAdsConfig @Inject constructor(
    remoteConfig: RemoteConfigImpl,
) : FreeFeatureUsageConfig(remoteConfig)
