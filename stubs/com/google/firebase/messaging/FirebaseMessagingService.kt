// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), not served by the registry:
// push delivery is a remote service. The service base hands delivered messages and new tokens to the
// app's subclass; nothing binds it here, a test or host may call deliver/newToken.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    open fun onMessageReceived(remoteMessage: RemoteMessage) {}
    open fun onNewToken(token: String) {}
    override fun onBind(intent: Intent?): IBinder? = null
}

class RemoteMessage(val from: String?, val data: Map<String, String> = emptyMap())
