/*
 * Stateless singleton action produced for notifications whose type is "discount".
 */
package com.garlero.sidly.ui.onesignal

object OpenDiscountBuyNow : NotificationAction()
