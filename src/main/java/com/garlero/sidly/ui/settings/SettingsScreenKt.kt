/*
 * Shows the settings screen, keeps the watermark switch in step with default shared preferences,
 * allows turning it off only for premium users, and sends an analytics event for each tapped
 * setting. The switch state starts from the stored value, is watched through a snapshot flow
 * inside a launched effect, and is handed to the settings content as mutable state so the content
 * can flip it. A separate extension reads the same preference key for code that needs to know
 * whether the watermark is hidden.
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
fun SettingsScreen(onGoToBuyNow: () -> Unit = {}) {
    val context = LocalContext.current
    // Remembered across recompositions, so the preference is read only when the screen first
    // enters composition; a missing key counts as on.
    val isWaterMarkOn = remember {
        mutableStateOf(
            value = context.defaultSharedPreferences().getBoolean("key_settings_watermark", true)
        )
    }
    val isUserPremium by billingVm().userPremium.collectAsState(initial = false)
    // Keyed on Unit, the effect starts once, and its collection is cancelled when the screen
    // leaves composition.
    LaunchedEffect(Unit) {
        // handle watermark state
        snapshotFlow { isWaterMarkOn.value }
            // we want to track changes
            .distinctUntilChanged()
            .onEach {
                // is user premium?
                if (isUserPremium) {
                    // save current state
                    context.defaultSharedPreferences().edit().putBoolean("key_settings_watermark", it)
                        .apply()
                } else {
                    // close watermark
                    if (!it) {
                        // open buy now
                        isWaterMarkOn.value = true
                        // Example: a non-premium user switches off, the state is set back to true,
                        // snapshotFlow then emits true, which differs from false, and that
                        // emission does nothing because it is not false; the stored value is never
                        // written for non-premium users.
                        onGoToBuyNow()
                    }
                }
            }
            .launchIn(this)
    }

    val userId = Apphud.userId()

    // Only records an analytics event for each tapped setting; App adds its package name and
    // Watermark adds the premium flag to the event bundle.
    val onSettingClick: (SettingType) -> Unit = {
        when (it) {
            SettingType.Eula -> {
                EventTracker.trackEvent("settings_terms_clicked")
            }

            SettingType.Privacy -> {
                EventTracker.trackEvent("settings_privacy_clicked")
            }

            SettingType.Support -> {
                EventTracker.trackEvent("settings_support_clicked")
            }

            SettingType.RateUs -> {
                EventTracker.trackEvent("settings_rate_clicked")
            }

            SettingType.Instagram -> {
                EventTracker.trackEvent("settings_inst_clicked")
            }

            SettingType.DevPage -> {
                EventTracker.trackEvent("settings_open_dev_page_clicked")
            }

            SettingType.Premium -> {
                EventTracker.trackEvent("settings_try_premium_clicked")
            }

            SettingType.TikTok -> {
                EventTracker.trackEvent("settings_tt_clicked")
            }

            SettingType.ManageSbscr -> {
                EventTracker.trackEvent("settings_open_manage_sbscr_clicked")
            }

            SettingType.SubscriptionCenter -> {
                EventTracker.trackEvent("settings_open_subscr_center_clicked")
            }

            is SettingType.App -> EventTracker.trackEvent(
                "settings_open_app_page_clicked",
                bundleOf("packageName" to it.packageName)
            )

            SettingType.Watermark -> EventTracker.trackEvent(
                "settings_watermark_clicked",
                bundleOf("isPremium" to isUserPremium)
            )

            SettingType.HelpCenter -> EventTracker.trackEvent("settings_open_help_center_clicked")
        }
    }

    SettingsContent(
        versionName = "build_0.1.12408",
        userId = userId,
        isUserPremium = isUserPremium,
        isDebug = false,
        isWatermarkSwitchChecked = isWaterMarkOn,
        onSettingClick = onSettingClick
    )
}

/**
 * Used by the composable so its reads and writes go to the same default preferences as
 * isWaterMarkHidden.
 */
private fun Context.defaultSharedPreferences(): SharedPreferences =
    PreferenceManager.getDefaultSharedPreferences(this)

/**
 * Returns true when the stored switch value is off. The switch counts as on when it was never saved.
 */
fun Context.isWaterMarkHidden(): Boolean =
    !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("key_settings_watermark", true)
