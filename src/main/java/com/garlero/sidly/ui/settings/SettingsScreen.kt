/*
 * Shows the settings screen, sends an analytics event for each setting tapped, and links the
 * watermark switch to the default shared preferences. The switch state is read once from the
 * "key_settings_watermark" preference. A snapshot flow then watches it: changes are written back
 * only while the user is premium, and when a non-premium user switches it off, the switch is
 * turned back on and the purchase callback runs. The two Context extensions at the end read the
 * same preference outside Compose.
 */
package com.garlero.sidly.ui.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.bundleOf
import androidx.preference.PreferenceManager
import com.apphud.sdk.Apphud
import com.garlero.apphudbuy.billingVm
import com.garlero.settings.data.SettingType
import com.garlero.settings.ui.SettingsContent
import com.ixnerex.commonandroid.events.EventTracker
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun SettingsScreen(
    onGoToBuyNow: () -> Unit = {}
) {
    val context = LocalContext.current
    // This state is seeded once from the stored value, which is true when the key is absent, and
    // SettingsContent toggles this same object.
    val waterMarkCheckedState = remember {
        mutableStateOf(
            context.defaultSharedPreferences()
                .getBoolean("key_settings_watermark", true)
        )
    }

    val billingVm = billingVm()
    // This is false until the billing flow emits, so a toggle made before then is handled as
    // non-premium.
    val isUserPremium by billingVm.userPremium.collectAsState(initial = false)

    // Keyed on Unit, so the collector starts once and lasts as long as the composable;
    // isUserPremium is read through its State delegate on each emission, so it reflects the
    // current premium status.
    LaunchedEffect(Unit) {
        // Premium users persist the watermark choice; others can't turn it off and are sent to the purchase screen.
        snapshotFlow { waterMarkCheckedState.value }
            .distinctUntilChanged()
            .onEach {
                when {
                    isUserPremium -> {
                        context.defaultSharedPreferences().edit()
                            .putBoolean("key_settings_watermark", it)
                            .apply()
                    }

                    // When a non-premium user switches it on, neither branch matches, so the value
                    // is not saved; only switching off reaches this branch.
                    it.not() -> {
                        // Setting it back to true emits again through the flow, but that value
                        // matches neither branch, so the purchase callback does not run a second
                        // time.
                        waterMarkCheckedState.value = true
                        onGoToBuyNow()
                    }
                }
            }
            .launchIn(this)
    }

    SettingsContent(
        appVersion = "build_0.1.12416",
        userId = Apphud.userId(),
        isPremium = isUserPremium,
        isDebug = false,
        waterMarkCheckedState = waterMarkCheckedState,
        onSettingClicked = { type ->
            when (type) {
                SettingType.Privacy -> {
                    EventTracker.trackEvent("settings_privacy_clicked")
                }
                SettingType.Instagram -> {
                    EventTracker.trackEvent("settings_inst_clicked")
                }
                SettingType.Eula -> {
                    EventTracker.trackEvent("settings_terms_clicked")
                }
                SettingType.TikTok -> {
                    EventTracker.trackEvent("settings_tt_clicked")
                }
                SettingType.Premium -> {
                    EventTracker.trackEvent("settings_try_premium_clicked")
                }
                SettingType.Support -> {
                    EventTracker.trackEvent("settings_support_clicked")
                }
                SettingType.HelpCenter -> {
                    EventTracker.trackEvent("settings_open_help_center_clicked")
                }

                SettingType.RateUs -> {
                    EventTracker.trackEvent("settings_rate_clicked")
                }

                // Only this event and the App event carry extra parameters; this one records the
                // premium flag at the moment of the tap.
                SettingType.Watermark -> {
                    EventTracker.trackEvent(
                        "settings_watermark_clicked",
                        bundleOf("isPremium" to isUserPremium)
                    )
                }
                SettingType.DevPage -> {
                    EventTracker.trackEvent("settings_open_dev_page_clicked")
                }
                SettingType.ManageSbscr -> {
                    EventTracker.trackEvent("settings_open_manage_sbscr_clicked")
                }

                SettingType.SubscriptionCenter -> {
                    EventTracker.trackEvent("settings_open_subscr_center_clicked")
                }

                is SettingType.App -> {
                    // The event bundle carries the package name taken from the App case.
                    EventTracker.trackEvent(
                        "settings_open_app_page_clicked",
                        bundleOf(
                            "packageName" to type.packageName
                        )
                    )
                }
            }
        }
    )
}

/**
 * Helper used for both the read and the write of the watermark key above.
 */
fun Context.defaultSharedPreferences(): SharedPreferences =
    PreferenceManager.getDefaultSharedPreferences(this)

/**
 * Fetches the default preferences on each access: true when the stored watermark switch is off
 * (never set reads as on, the same default the switch starts from).
 */
val Context.isWaterMarkHidden: Boolean
    get() = !PreferenceManager.getDefaultSharedPreferences(this)
        .getBoolean("key_settings_watermark", true)
