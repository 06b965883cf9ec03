// Stand-in for Google Play Billing's Purchase (com.android.billingclient:billing), which the
// registry here does not serve. No store is reached here, so the app never receives one.
package com.android.billingclient.api

class Purchase(val originalJson: String, val signature: String)
