/*
 * Turns a OneSignal notification's additionalData into a NotificationAction, or returns null when
 * no known key applies.
 */
package com.garlero.sidly.ui.onesignal

import com.onesignal.notifications.INotification

/**
 * additionalData:
 *    "reel": "RRzCB" - шрифт которые нужно открыть
 *    "type": "discount" - открыть экран покупки со скидкой
 */
fun INotification.toNotificationAction(
): NotificationAction? {
    try {
        return when {
            // The "reel" key is checked first, so a payload carrying both keys always opens the
            // font.
            this.additionalData?.has("reel") == true -> {
                val reel = additionalData?.getString("reel")
                reel?.let { OpenFontAction(it) }
            }

            this.additionalData?.has("type") == true -> {
                // Only "discount" is recognized here, and any other type value yields null.
                when (this.additionalData?.getString("type")) {
                    "discount" -> OpenDiscountBuyNow
                    else -> null
                }
            }

            else -> null
        }
    } catch (e: Exception) {
        // A failure while reading the data is logged and then treated like an unknown payload.
        e.printStackTrace()
        return null
    }
}
