/*
 * Turns an Apphud paywall into the PayWallData that the paywall screens render.
 */
package com.garlero.apphudbuy.domain.converter

import com.apphud.sdk.domain.ApphudPaywall
import com.garlero.apphudbuy.domain.PayWallData

interface ApphudPaywalltoPayWallDataConverter {
    fun toPaywallData(apphudPaywall: ApphudPaywall): PayWallData
}
