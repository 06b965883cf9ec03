/*
 * Maps a notification's additional data to an action, and a "reel" key takes priority over a
 * discount "type".
 */
package com.garlero.sidly.ui.onesignal

import com.onesignal.notifications.INotification

fun INotification.toNotificationAction(): NotificationAction? {
    return try {
        when {
            additionalData?.has("reel") == true -> {
                additionalData?.getString("reel")?.let {
                    OpenFontAction(it)
                }
            }

            additionalData?.has("type") == true && additionalData?.getString("type") == "discount" -> OpenDiscountBuyNow
            else -> null
        }
    } catch (e: Exception) {
        // Any exception raised while reading the data is printed and yields null, so no action is
        // emitted.
        e.printStackTrace()
        null
    }
}
