/*
 * Billing config as a singleton over remote config, with a premium override from a dev flag.
 */
package com.garlero.sidly.ui.buy.compose

import com.garlero.apphudbuy.BillingConfig
import com.garlero.remoteconfig.GarleroRemoteConfig
import com.garlero.sidly.common.DevConfig

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SidlyBillingConfig @Inject constructor(remoteConfig: GarleroRemoteConfig) : BillingConfig(remoteConfig) {
    /**
     * When DevConfig.paidUser is true, the user counts as premium whatever the purchase state.
     */
    override fun isUserHardcodedPremium(): Boolean {
        return DevConfig.paidUser
    }
}
