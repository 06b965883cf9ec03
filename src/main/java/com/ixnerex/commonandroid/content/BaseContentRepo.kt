package com.ixnerex.commonandroid.content

import android.content.Context
import java.util.concurrent.TimeUnit

/**
 * Remembers per content key when it was last loaded, so a repository fetches its list on the
 * first run and then again only once the timeout has passed.
 */
abstract class BaseContentRepo(context: Context) {
    private val prefs = context.getSharedPreferences("content_update_times", Context.MODE_PRIVATE)

    fun shouldFirstLoad(key: String): Boolean = !prefs.contains(key)

    fun shouldUpdateResourceByTimeout(key: String): Boolean =
        System.currentTimeMillis() - prefs.getLong(key, 0L) > UPDATE_TIMEOUT

    fun resourceUpdated(key: String) {
        prefs.edit().putLong(key, System.currentTimeMillis()).apply()
    }

    companion object {
        val UPDATE_TIMEOUT = TimeUnit.HOURS.toMillis(24)
    }
}
