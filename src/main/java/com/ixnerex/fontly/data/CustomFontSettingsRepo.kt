package com.ixnerex.fontly.data

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Settings of the user's own fonts: the ids they get, counted on from FIRST_CUSTOM_FONT_ID so they
 * never meet the ids of the content API.
 */
class CustomFontSettingsRepo @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("custom_fonts", Context.MODE_PRIVATE)

    @Synchronized
    fun nextCustomFontId(): Int {
        val id = prefs.getInt(KEY_NEXT_ID, FIRST_CUSTOM_FONT_ID)
        prefs.edit().putInt(KEY_NEXT_ID, id + 1).apply()
        return id
    }

    companion object {
        const val FIRST_CUSTOM_FONT_ID = 1_000_000
        private const val KEY_NEXT_ID = "next_id"
    }
}
