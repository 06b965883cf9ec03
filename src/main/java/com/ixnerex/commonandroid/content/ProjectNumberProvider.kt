package com.ixnerex.commonandroid.content

import android.content.Context

/** Hands out the numbers of new projects ("Project #3"), counting on across app restarts. */
class ProjectNumberProvider(context: Context) {
    private val prefs = context.getSharedPreferences("project_counter", Context.MODE_PRIVATE)

    @Synchronized
    fun getNewProjectNumber(): Int {
        val number = prefs.getInt(KEY, 0) + 1
        prefs.edit().putInt(KEY, number).commit()
        return number
    }

    private companion object {
        const val KEY = "last_project_number"
    }
}
