/*
 * Receives Firebase Cloud Messaging callbacks and writes the sender of each incoming message and
 * each refreshed registration token to the debug log.
 */
package com.garlero.sidly.gcm

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Only the sender ID or topic is read. The notification and data payloads are ignored.
        Log.d(TAG, "From: ${remoteMessage.from}")
    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String) {
        Log.d(TAG, "sendRegistrationTokenToServer($token)")
    }

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }
}
