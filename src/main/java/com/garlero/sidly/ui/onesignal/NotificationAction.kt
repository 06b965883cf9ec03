/*
 * Sealed root for the actions a push notification's payload can request.
 */
package com.garlero.sidly.ui.onesignal

sealed class NotificationAction
