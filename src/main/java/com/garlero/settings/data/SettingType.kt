/*
 * The rows of the settings list; App names another app of the maker by its package.
 */
package com.garlero.settings.data

import androidx.annotation.DrawableRes
import kotlinx.serialization.Serializable

sealed class SettingType {
    object Privacy : SettingType()
    object Instagram : SettingType()
    object Eula : SettingType()
    object TikTok : SettingType()
    object Premium : SettingType()
    object Support : SettingType()
    object HelpCenter : SettingType()
    object RateUs : SettingType()
    object Watermark : SettingType()
    object DevPage : SettingType()
    object ManageSbscr : SettingType()
    object SubscriptionCenter : SettingType()
    data class App(val packageName: String) : SettingType()
}

/** An entry of the fixed app catalogue (allApps). */
data class AppInfo(val title: String, val packageName: String, @DrawableRes val icon: Int)

/** One app of the remote "our_apps_config" list; a new version makes the cached details stale. */
@Serializable
data class RemoteConfigAppItem(val packageName: String, val version: Int = 0)
