/*
 * Turns a Bundle into a JSON string and back, recursing into nested bundles. On the way out,
 * toObject puts a type letter in front of each key. On the way in, fromObject reads that letter to
 * pick the matching Bundle put call and strips it off. Floats and float arrays travel as JSON
 * doubles and are narrowed back to Float when read.
 */
package com.garlero.engine.utils

import android.os.Bundle
import org.json.JSONArray
import org.json.JSONObject

/**
 * A Bundle of numbers, booleans, strings, float arrays and nested bundles as JSON and back; each
 * value keeps its type through a one-letter prefix of its key.
 */
object BundleJsonSerializer {
    fun toJson(bundle: Bundle): String = toObject(bundle).toString()

    /**
     * Bundle.get is deprecated but is the only way here to read a value without knowing its type
     * in advance.
     */
    @Suppress("DEPRECATION")
    private fun toObject(bundle: Bundle): JSONObject = JSONObject().apply {
        for (key in bundle.keySet()) {
            // A value of any type not listed here, a null included, matches no branch and is left
            // out of the JSON without an error.
            when (val v = bundle.get(key)) {
                is Int -> put("i$key", v)
                is Long -> put("l$key", v)
                is Float -> put("f$key", v.toDouble())
                is Double -> put("d$key", v)
                is Boolean -> put("b$key", v)
                is String -> put("s$key", v)
                is FloatArray -> put("a$key", JSONArray().apply { v.forEach { put(it.toDouble()) } })
                is Bundle -> put("o$key", toObject(v))
            }
        }
    }

    /**
     * JSONObject(json) throws JSONException on text that is not a JSON object.
     */
    fun fromJson(json: String): Bundle = fromObject(JSONObject(json))

    private fun fromObject(o: JSONObject): Bundle = Bundle().apply {
        for (k in o.keys()) {
            // Every key written by toObject has at least its prefix letter, so an empty original
            // key survives: "i" reads back as the key "".
            val key = k.substring(1)
            // A key whose first letter is none of these is skipped.
            when (k[0]) {
                'i' -> putInt(key, o.getInt(k))
                'l' -> putLong(key, o.getLong(k))
                'f' -> putFloat(key, o.getDouble(k).toFloat())
                'd' -> putDouble(key, o.getDouble(k))
                'b' -> putBoolean(key, o.getBoolean(k))
                's' -> putString(key, o.getString(k))
                'a' -> putFloatArray(key, o.getJSONArray(k).let { a -> FloatArray(a.length()) { a.getDouble(it).toFloat() } })
                'o' -> putBundle(key, fromObject(o.getJSONObject(k)))
            }
        }
    }
}
