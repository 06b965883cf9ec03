/*
 * Stand-in for the Giphy Android SDK (com.giphy.sdk:ui), which no registry here serves: the members
 * the app calls, backed by the stub server stubs.server.giphy.GiphyServer. apiHost is the stand-in's
 * setting for the API's base URL; its default is the real host.
 */
package com.giphy.sdk.ui

import android.content.Context

object Giphy {
    /** Base URL of the Giphy API (stand-in setting; tests point it at the local stub server). */
    @Volatile
    var apiHost: String = "https://api.giphy.com/"

    @Volatile
    var apiKey: String = ""
        private set

    fun configure(context: Context, apiKey: String, verificationMode: Boolean = false) {
        this.apiKey = apiKey
    }
}
