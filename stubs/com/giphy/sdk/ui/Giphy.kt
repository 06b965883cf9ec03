/*
 * Stand-in for the Giphy Android SDK (com.giphy.sdk:ui), which no registry here serves: the members
 * the app calls, backed by the stub server stubs.server.giphy.GiphyServer. The API's base URL is the
 * real host unless the setting sidly.giphy.url (a system property) names another, e.g. the stub.
 */
package com.giphy.sdk.ui

import android.content.Context

object Giphy {
    val apiHost: String get() = System.getProperty("sidly.giphy.url") ?: "https://api.giphy.com/"

    @Volatile
    var apiKey: String = ""
        private set

    fun configure(context: Context, apiKey: String, verificationMode: Boolean = false) {
        this.apiKey = apiKey
    }
}
