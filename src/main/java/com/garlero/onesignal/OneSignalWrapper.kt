/*
 * Starts the OneSignal SDK for a user's external id and republishes the notifications that user
 * opens as a shared flow.
 */
package com.garlero.onesignal

import android.content.Context
import com.onesignal.OneSignal
import com.onesignal.notifications.INotification
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Starts OneSignal for the user and passes on the notifications the user opens.
 */
@Singleton
class OneSignalWrapper @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * With no replay, clicks that arrive when nothing collects are dropped; the buffer of 8 lets
     * tryEmit succeed while collectors are slow, until it fills.
     */
    private val _notificationClicks = MutableSharedFlow<INotification>(extraBufferCapacity = 8)
    val notificationClicks: SharedFlow<INotification> = _notificationClicks

    fun initOneSignal(appId: String, externalId: String, appName: String) {
        OneSignal.initWithContext(context, appId)
        // Links this device to the given external id.
        OneSignal.login(externalId)
        OneSignal.Notifications.addClickListener { _notificationClicks.tryEmit(it.notification) }
    }
}
