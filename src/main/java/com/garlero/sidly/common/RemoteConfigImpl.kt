/*
 * Reads remote config strings by key as flows. The buy-now variant and layout strings are mapped
 * to their types, and the Apple Music key passes through unchanged. Defaults come from an XML
 * resource.
 */
package com.garlero.sidly.common

import com.garlero.remoteconfig.GarleroRemoteConfig
import com.garlero.sidly.R

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class RemoteConfigImpl @Inject constructor() : GarleroRemoteConfig(), RemoteConfig {

    companion object {
        const val BUY_NOW_VARIANT_KEY = "buy_now_variant"
        const val BUY_NOW_LAYOUT_VARIANT_KEY = "buy_now_layout"
        const val APPLE_MUSIC_API_KEY_KEY = "apple_music_api_key"

    }

    override val buyNowType: Flow<BuyNowType> get() =
        getString(BUY_NOW_VARIANT_KEY).map { it.toBuyNowType() }

    override val buyNowLayoutType: Flow<BuyNowLayoutType> get() =
        getString(BUY_NOW_LAYOUT_VARIANT_KEY).map { it.toBuyNowLayoutType() }

    override val appleApiToken: Flow<String> get() = getString(APPLE_MUSIC_API_KEY_KEY)

    override fun defaultsFile(): Int = R.xml.remote_config_defaults

    /**
     * 31200 seconds is 8 hours 40 minutes between fetches.
     */
    override fun minimumFetchIntervalInSeconds(): Long = 31200

}
