package com.garlero.apphudbuy.apphudwrapper

import android.app.Activity
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import com.apphud.sdk.domain.ApphudPurchaseResult
import kotlinx.coroutines.flow.StateFlow

/** The app's one door to Apphud: start, premium state, loaded paywalls and purchases. */
interface ApphudWrapper {
    val userPremium: StateFlow<Boolean>
    val paywalls: StateFlow<List<ApphudPaywall>>

    fun init(activity: Activity, apiKey: String, debug: Boolean)

    fun purchase(
        activity: Activity,
        product: ApphudProduct,
        offerToken: String?,
        onResult: (ApphudPurchaseResult) -> Unit
    )
}
