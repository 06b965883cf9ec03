/*
 * TEMPORARY (editor branch): the watermark setting that SettingsScreen.kt defines, for the editor's
 * SceneConfiguration until the shell branch brings SettingsScreen.kt into the build. Delete this file then.
 */
package com.garlero.sidly.ui.settings

import android.content.Context
import androidx.preference.PreferenceManager

val Context.isWaterMarkHidden: Boolean
    get() = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("key_settings_watermark", true)
