/*
 * Checks that tapped OneSignal notifications reach NotificationActionVM.newNotificationAction as
 * actions. A "discount" type becomes OpenDiscountBuyNow, a payload with a "reel" becomes
 * OpenFontAction with that reel, and an unknown type produces nothing. The collector starts in the
 * composition, and waitForIdle lets it subscribe before any tap is sent.
 */
package com.garlero.sidly.shell

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.garlero.sidly.SidlyApp
import com.garlero.sidly.ui.onesignal.NotificationAction
import com.garlero.sidly.ui.onesignal.NotificationActionVM
import com.garlero.sidly.ui.onesignal.OpenDiscountBuyNow
import com.garlero.sidly.ui.onesignal.OpenFontAction
import com.onesignal.OneSignal
import com.onesignal.notifications.INotification
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationActionTest {
    private val compose = createAndroidComposeRule<ShellTestActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(ShellTestActivity.registered).around(compose)

    /**
     * Builds a notification that carries only the given JSON as its additional data and passes it
     * to OneSignal's click handling.
     */
    private fun tap(data: String) = OneSignal.Notifications.click(object : INotification {
        override val additionalData = JSONObject(data)
    })

    @Test
    fun tappedNotificationsBecomeActionsAndUnknownOnesAreDropped() {
        (compose.activity.application as SidlyApp).initSdks(compose.activity)
        val actions = mutableListOf<NotificationAction>()
        compose.setContent {
            val vm = hiltViewModel<NotificationActionVM>()
            LaunchedEffect(vm) { vm.newNotificationAction.collect { actions += it } }
        }
        // Lets the LaunchedEffect start collecting before the first tap.
        compose.waitForIdle()
        tap("""{"type":"discount"}""")
        tap("""{"type":"news"}""")
        // This payload has type "discount" but also a reel, and it is expected to become
        // OpenFontAction("r7").
        tap("""{"reel":"r7","type":"discount"}""")
        // Three taps but only two actions: the "news" tap is dropped. The actions arrive in the
        // order the taps were sent.
        compose.waitUntil(5_000) { actions.size == 2 }
        assertEquals(listOf(OpenDiscountBuyNow, OpenFontAction("r7")), actions)
    }
}
