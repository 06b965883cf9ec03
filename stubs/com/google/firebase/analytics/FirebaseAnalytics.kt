// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which the registry here
// does not serve: only the members the app calls. Events are written to the log, not sent.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAnalytics private constructor() {
    enum class ConsentType { ANALYTICS_STORAGE, AD_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }
    enum class ConsentStatus { GRANTED, DENIED }

    private val instanceId = UUID.randomUUID().toString()

    fun logEvent(name: String, params: Bundle?) {
        Log.d("FirebaseAnalytics", "event $name $params")
    }

    fun setConsent(consentSettings: Map<ConsentType, ConsentStatus>) {}

    fun setUserId(id: String?) {}

    val appInstanceId: Task<String?> get() = Tasks.forResult(instanceId)

    companion object {
        internal val instance by lazy { FirebaseAnalytics() }

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
