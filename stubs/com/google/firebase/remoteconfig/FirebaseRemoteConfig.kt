// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which the registry here
// does not serve: only the members the app calls. There is no config server, so a fetch activates
// nothing and every value comes from the defaults the app sets (its XML defaults resource, parsed
// here as the real SDK parses it: <defaultsMap><entry><key/><value/></entry></defaultsMap>).
package com.google.firebase.remoteconfig

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.annotation.XmlRes
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import org.xmlpull.v1.XmlPullParser

/**
 * Answers every get from the defaults read from the app's XML resource, since no fetch ever runs.
 * Settings are stored but not acted on. getInstance keeps one instance for the current application
 * and builds a new one if that application changes.
 */
class FirebaseRemoteConfig private constructor(private val context: Context) {

    private val defaults = LinkedHashMap<String, String>()
    private var settings = FirebaseRemoteConfigSettings.Builder().build()

    val all: Map<String, FirebaseRemoteConfigValue>
        get() = defaults.keys.associateWith { getValue(it) }

    fun ensureInitialized(): Task<FirebaseRemoteConfigInfo> =
        Tasks.forResult(FirebaseRemoteConfigInfo { settings })

    /** No server: nothing is fetched, so nothing new is activated (the result is false). */
    fun fetchAndActivate(): Task<Boolean> {
        Log.d(TAG, "fetchAndActivate: no config server, defaults stay active")
        return Tasks.forResult(false)
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(@XmlRes resourceId: Int): Task<Void?> {
        defaults.clear()
        defaults.putAll(parseDefaults(context, resourceId))
        return Tasks.forResult(null)
    }

    fun getValue(key: String): FirebaseRemoteConfigValue = Value(defaults[key])

    fun getString(key: String): String = getValue(key).asString()

    fun getBoolean(key: String): Boolean = getValue(key).asBoolean()

    fun getLong(key: String): Long = getValue(key).asLong()

    private class Value(private val raw: String?) : FirebaseRemoteConfigValue {
        override fun asString() = raw ?: ""
        // Text that cannot be read as a number or boolean gives 0, 0.0 or false in this stub. The
        // Firebase SDK throws IllegalArgumentException for such text instead.
        override fun asLong() = raw?.trim()?.toLongOrNull() ?: 0L
        override fun asDouble() = raw?.trim()?.toDoubleOrNull() ?: 0.0
        override fun asBoolean() = raw?.trim()?.lowercase() in setOf("1", "true", "t", "yes", "y", "on")
        override fun getSource() = if (raw == null) VALUE_SOURCE_STATIC else VALUE_SOURCE_DEFAULT
    }

    companion object {
        private const val TAG = "FirebaseRemoteConfig"
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_DEFAULT = 1

        private var instance: FirebaseRemoteConfig? = null

        /** The real SDK gets the app context from its manifest init provider; here from the process. */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseRemoteConfig {
            val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .invoke(null) as Application
            return instance?.takeIf { it.context === app } ?: FirebaseRemoteConfig(app).also { instance = it }
        }

        private fun parseDefaults(context: Context, resourceId: Int): Map<String, String> {
            val map = LinkedHashMap<String, String>()
            val parser = context.resources.getXml(resourceId)
            var tag: String? = null
            var key: String? = null
            var value: String? = null
            while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> tag = parser.name
                    XmlPullParser.TEXT -> when (tag) {
                        "key" -> key = parser.text
                        "value" -> value = parser.text
                    }
                    XmlPullParser.END_TAG -> {
                        if (parser.name == "entry" && key != null) map[key!!] = value ?: ""
                        if (parser.name == "entry") { key = null; value = null }
                        tag = null
                    }
                }
                parser.next()
            }
            parser.close()
            return map
        }
    }
}

interface FirebaseRemoteConfigValue {
    fun asString(): String
    fun asLong(): Long
    fun asDouble(): Double
    fun asBoolean(): Boolean
    fun getSource(): Int
}

fun interface FirebaseRemoteConfigInfo {
    fun getConfigSettings(): FirebaseRemoteConfigSettings
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 43200
        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}

val Firebase.remoteConfig: FirebaseRemoteConfig get() = FirebaseRemoteConfig.getInstance()

operator fun FirebaseRemoteConfig.get(key: String): FirebaseRemoteConfigValue = getValue(key)

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings =
    FirebaseRemoteConfigSettings.Builder().apply(init).build()
