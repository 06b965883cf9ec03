// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which the registry
// here does not serve: only the members the app calls. Keys, logs and non-fatals go to the log.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    var isCrashlyticsCollectionEnabled: Boolean = false

    fun setCustomKey(key: String, value: String) = Log.d(TAG, "key $key=$value")

    fun log(message: String) = Log.d(TAG, message)

    fun recordException(throwable: Throwable) = Log.w(TAG, "non-fatal", throwable)

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        private val shared by lazy { FirebaseCrashlytics() }

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = shared
    }
}
