/*
 * Maps a notification's additional data to an action, and a "reel" key takes priority over a
 * discount "type".
 */
package com.garlero.sidly.ui.onesignal

import androidx.lifecycle.ViewModel
import com.garlero.onesignal.OneSignalWrapper
import com.onesignal.notifications.INotification
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

/** The actions of the notifications the user opens, in order; those that map to none are dropped. */
@HiltViewModel
class NotificationActionVM @Inject constructor(oneSignalWrapper: OneSignalWrapper) : ViewModel() {
    val newNotificationAction: Flow<NotificationAction> = flow {
        oneSignalWrapper.notificationClicks.collect(NotificationActionCollector(this))
    }
}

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
