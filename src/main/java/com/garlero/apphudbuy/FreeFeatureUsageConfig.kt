package com.garlero.apphudbuy

import com.garlero.remoteconfig.GarleroRemoteConfig
import kotlinx.coroutines.flow.Flow

/** How many times a non-premium user may use a premium feature for free (remote free_first_feature_use). */
open class FreeFeatureUsageConfig(private val remoteConfig: GarleroRemoteConfig) {
    open fun freeUsesCount(): Flow<Int> = remoteConfig.freeFirstFeatureUse()
}
