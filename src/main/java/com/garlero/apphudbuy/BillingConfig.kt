package com.garlero.apphudbuy

import com.garlero.remoteconfig.GarleroRemoteConfig

/** The app's billing settings: its remote paywall flags, and a premium override an app may hard-code. */
open class BillingConfig(val remoteConfig: GarleroRemoteConfig) {
    open fun isUserHardcodedPremium(): Boolean = false
}
