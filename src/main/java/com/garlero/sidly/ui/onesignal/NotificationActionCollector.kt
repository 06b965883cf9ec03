/*
 * Wraps a collector so that each notification is converted and only those that map to an action
 * are forwarded.
 */
package com.garlero.sidly.ui.onesignal

import com.onesignal.notifications.INotification
import kotlinx.coroutines.flow.FlowCollector

class NotificationActionCollector<T>(
    private val collector: FlowCollector<NotificationAction>,
) : FlowCollector<T> {
    /**
     * Each value must be an INotification, otherwise the cast throws.
     */
    override suspend fun emit(value: T) {
        (value as INotification)
            .toNotificationAction()
            ?.let { action ->
                collector.emit(action)
            }
    }
}
