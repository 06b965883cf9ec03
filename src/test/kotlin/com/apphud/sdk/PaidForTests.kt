package com.apphud.sdk

import com.apphud.sdk.domain.ApphudSubscription

/** Test code only: grants (or takes back) premium access in the billing stand-in, which itself always answers unpaid. */
fun Apphud.setPremiumAccessForTests(granted: Boolean) {
    Apphud::class.java.getDeclaredField("premium").apply { isAccessible = true }.setBoolean(Apphud, granted)
    val listener = Apphud::class.java.getDeclaredField("listener").apply { isAccessible = true }.get(Apphud) as ApphudListener?
    listener?.apphudSubscriptionsUpdated(if (granted) listOf(ApphudSubscription("test_premium", true)) else emptyList())
}
