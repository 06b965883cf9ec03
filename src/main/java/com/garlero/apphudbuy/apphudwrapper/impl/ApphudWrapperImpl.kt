/*
 * Starts Apphud once per process and mirrors its premium access and loaded paywalls into flows.
 */
package com.garlero.apphudbuy.apphudwrapper.impl

import android.app.Activity
import android.content.Context
import com.apphud.sdk.Apphud
import com.apphud.sdk.ApphudListener
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import com.apphud.sdk.domain.ApphudPurchaseResult
import com.apphud.sdk.domain.ApphudSubscription
import com.garlero.apphudbuy.apphudwrapper.ApphudWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * This must stay a single instance: the started flag and both flows belong to the instance, and
 * Apphud holds this object as its listener.
 */
@Singleton
class ApphudWrapperImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : ApphudWrapper, ApphudListener {

    override val userPremium = MutableStateFlow(false)
    override val paywalls = MutableStateFlow<List<ApphudPaywall>>(emptyList())
    private var started = false

    // initSdks runs on every activity creation: Apphud is started only the first time
    override fun init(activity: Activity, apiKey: String, debug: Boolean) {
        if (started) return
        started = true
        if (debug) Apphud.enableDebugLogs()
        // The listener is set before start, so this object is already registered when the SDK
        // begins.
        Apphud.setListener(this)
        Apphud.start(context, apiKey)
    }

    override fun purchase(
        activity: Activity,
        product: ApphudProduct,
        offerToken: String?,
        onResult: (ApphudPurchaseResult) -> Unit
    ) {
        // The callback runs whether or not the purchase went through; premium access is re-read
        // from Apphud first, so userPremium is current when onResult runs.
        Apphud.purchase(activity, product, offerToken) { result ->
            userPremium.value = Apphud.hasPremiumAccess()
            onResult(result)
        }
    }

    override fun apphudSubscriptionsUpdated(subscriptions: List<ApphudSubscription>) {
        // The list passed in is not used; premium access is read from Apphud as a whole.
        userPremium.value = Apphud.hasPremiumAccess()
    }

    override fun paywallsDidFullyLoad(paywalls: List<ApphudPaywall>) {
        // The whole list is replaced, and the view model then looks up each of its paywalls in it
        // again.
        this.paywalls.value = paywalls
    }
}
