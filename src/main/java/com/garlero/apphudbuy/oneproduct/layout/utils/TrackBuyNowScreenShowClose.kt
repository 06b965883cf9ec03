package com.garlero.apphudbuy.oneproduct.layout.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import com.apphud.sdk.Apphud
import com.apphud.sdk.domain.ApphudPaywall
import com.ixnerex.commonandroid.events.EventTracker

/** Reports the paywall shown when it enters the screen and closed when it leaves. */
@Composable
fun TrackBuyNowScreenShowClose(paywall: ApphudPaywall) {
    DisposableEffect(paywall) {
        Apphud.paywallShown(paywall)
        EventTracker.trackEvent("buy_now_shown_${paywall.identifier}")
        onDispose {
            Apphud.paywallClosed(paywall)
            EventTracker.trackEvent("buy_now_closed_${paywall.identifier}")
        }
    }
}
