/*
 * Each method forwards a single call to Firebase Analytics or Crashlytics, so the rest of the app
 * depends only on this object.
 */
package com.ixnerex.commonandroid.events

import android.os.Bundle
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase

/**
 * The app's one door to analytics: events go to Firebase Analytics, keys, log lines and non-fatal
 * errors to Crashlytics.
 */
object EventTracker {

    fun trackEvent(name: String, bundle: Bundle? = null) {
        Firebase.analytics.logEvent(name, bundle)
    }

    /**
     * Builds the event's parameters with the KTX builder block instead of a prepared Bundle.
     */
    fun trackCustom(name: String, block: ParametersBuilder.() -> Unit) {
        Firebase.analytics.logEvent(name, block)
    }

    fun setFirebaseKey(key: String, value: String) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }

    fun logToCrashLytics(text: String) {
        FirebaseCrashlytics.getInstance().log(text)
    }

    /**
     * Recorded as non-fatal: it appears in Crashlytics reports without ending the process.
     */
    fun trackNonFatalToFirebase(e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}
