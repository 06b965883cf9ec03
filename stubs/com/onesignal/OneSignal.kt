// Stand-in for the OneSignal push SDK (com.onesignal): push delivery is a remote service that is not
// rebuilt here. It keeps the app id and the logged-in user, and hands notification clicks to the
// registered listeners, as the SDK does when the user taps a push.
package com.onesignal

import android.content.Context
import com.onesignal.notifications.INotification
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener

object OneSignal {
    var appId: String? = null
        private set
    var externalId: String? = null
        private set

    fun initWithContext(context: Context, appId: String) {
        this.appId = appId
    }

    fun login(externalId: String) {
        this.externalId = externalId
    }

    val Notifications = NotificationsManager()

    class NotificationsManager {
        private val listeners = mutableListOf<INotificationClickListener>()

        fun addClickListener(listener: INotificationClickListener) {
            listeners += listener
        }

        /** What the SDK does when the user taps [notification]. */
        fun click(notification: INotification) {
            val event = object : INotificationClickEvent {
                override val notification = notification
            }
            listeners.toList().forEach { it.onClick(event) }
        }
    }
}
