/*
 * Action holding the reel identifier taken from a notification's "reel" key.
 */
package com.garlero.sidly.ui.onesignal

data class OpenFontAction(val reelId: String) : NotificationAction()
