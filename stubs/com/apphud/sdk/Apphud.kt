// Stand-in for the Apphud SDK entry object (com.apphud:ApphudSDK-Android), not used from a registry
// here: only the members the app calls. No store or Apphud server is reached: the user has no
// premium access, paywalls and products come from the stand-in's small data set (StandInCatalog), and
// a purchase ends with no purchase and an error. Nothing here grants premium access; only the tests do
// (src/test/kotlin/com/apphud/sdk/PaidForTests.kt).
package com.apphud.sdk

import android.app.Activity
import android.content.Context
import android.util.Log
import com.apphud.sdk.domain.ApphudError
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import com.apphud.sdk.domain.ApphudPurchaseResult
import com.apphud.sdk.domain.ApphudSubscription
import java.util.UUID

object Apphud {
    private const val TAG = "Apphud"
    private var listener: ApphudListener? = null
    private var userId: String = UUID.randomUUID().toString()
    private var premium = false
    private var paywalls: List<ApphudPaywall> = emptyList()

    fun start(context: Context, apiKey: String, observerMode: Boolean = false) {
        Log.d(TAG, "start (stand-in: no Apphud server)")
        paywalls = StandInCatalog.paywalls()
        listener?.paywallsDidFullyLoad(paywalls)
        listener?.apphudSubscriptionsUpdated(subscriptions())
    }

    fun enableDebugLogs() {}

    fun setListener(apphudListener: ApphudListener) {
        listener = apphudListener
    }

    fun userId(): String = userId

    fun hasPremiumAccess(): Boolean = premium

    fun paywallShown(paywall: ApphudPaywall) = Log.d(TAG, "paywall shown ${paywall.identifier}")

    fun paywallClosed(paywall: ApphudPaywall) = Log.d(TAG, "paywall closed ${paywall.identifier}")

    /** No store: the block gets no purchase, only an error. */
    fun purchase(
        activity: Activity,
        apphudProduct: ApphudProduct,
        offerIdToken: String? = null,
        block: ((ApphudPurchaseResult) -> Unit)?,
    ) {
        Log.d(TAG, "purchase ${apphudProduct.productId} $offerIdToken: billing unavailable")
        block?.invoke(ApphudPurchaseResult(null, null, ApphudError("Billing is not available")))
    }

    fun addAttribution(provider: ApphudAttributionProvider, data: Map<String, Any>? = null, identifier: String? = null) {}

    fun setUserProperty(key: ApphudUserPropertyKey, value: Any?, setOnce: Boolean = false) {}

    private fun subscriptions() =
        if (premium) listOf(ApphudSubscription("test_premium", true)) else emptyList()
}

interface ApphudListener {
    fun apphudSubscriptionsUpdated(subscriptions: List<ApphudSubscription>)
    fun paywallsDidFullyLoad(paywalls: List<ApphudPaywall>)
}

enum class ApphudAttributionProvider { appsFlyer, firebase }

sealed class ApphudUserPropertyKey(val key: String) {
    class CustomProperty(key: String) : ApphudUserPropertyKey(key)
}
