// Stand-in for the OneSignal SDK's notification types (see com.onesignal.OneSignal).
package com.onesignal.notifications

import org.json.JSONObject

interface INotification {
    val additionalData: JSONObject?
}

interface INotificationClickEvent {
    val notification: INotification
}

fun interface INotificationClickListener {
    fun onClick(event: INotificationClickEvent)
}
