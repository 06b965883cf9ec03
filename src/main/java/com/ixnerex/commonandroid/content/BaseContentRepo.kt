package com.ixnerex.commonandroid.content

import android.content.Context
import java.util.concurrent.TimeUnit

/**
 * Base of the repositories of downloaded content: remembers when each resource (by key) was last
 * updated, so it is loaded on first use and then again once a day.
 */
open class BaseContentRepo(context: Context) {
    private val prefs = context.getSharedPreferences("content_updates", Context.MODE_PRIVATE)

    protected open val updateTimeoutMillis: Long = TimeUnit.DAYS.toMillis(1)

    fun shouldFirstLoad(key: String): Boolean = !prefs.contains(key)

    fun shouldUpdateResourceByTimeout(key: String): Boolean =
        System.currentTimeMillis() - prefs.getLong(key, 0L) > updateTimeoutMillis

    fun resourceUpdated(key: String) {
        prefs.edit().putLong(key, System.currentTimeMillis()).apply()
    }
}
