/*
 * Details of another app shown in the settings' app list, cached in AppInfoLocalStorage as JSON.
 */
package com.garlero.settings.model

import kotlinx.serialization.Serializable

@Serializable
data class SettingAppInfo(
    val packageName: String,
    val version: Int,
    val title: String,
    val description: String? = null,
    val iconUrl: String? = null,
)
