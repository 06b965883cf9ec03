/*
 * Provides Context extensions that read and write single values in SharedPreferences, with
 * PrefType choosing the file and the user file as the default. Each call reopens the file through
 * pref. Every write uses apply, so the change is visible in memory at once and reaches disk in the
 * background. The AppGlobal helpers always use the APP_PREF file.
 */
@file:JvmName("PrefUtilsKt")

package com.garlero.sidly.data

import android.content.Context
import android.content.SharedPreferences

fun Context.pref(name: PrefType = PrefType.USER_PREF): SharedPreferences {
    return getSharedPreferences(
        name.fileName,
        Context.MODE_PRIVATE
    )
}

fun Context.contains(key: String, name: PrefType = PrefType.USER_PREF): Boolean {
    return pref(name).contains(key)
}

fun Context.getAllKeys(name: PrefType = PrefType.USER_PREF): Set<String> {
    // Keys of every stored type are returned, not just strings.
    return pref(name).all.keys
}

/**
 * A stored value wins over defVal, and the elvis only covers a null coming back from getString.
 */
fun Context.readString(key: String, defVal: String = "", name: PrefType = PrefType.USER_PREF): String {
    return pref(name).getString(key, defVal)?: defVal
}

fun Context.saveString(key: String, value: String, name: PrefType = PrefType.USER_PREF) {
    pref(name).edit().putString(key, value).apply()
}

/**
 * If the key holds a value of another type, getInt throws ClassCastException instead of returning
 * defVal.
 */
fun Context.readInt(key: String, defVal: Int = 0, name: PrefType = PrefType.USER_PREF): Int {
    return pref(name).getInt(key, defVal)
}

fun Context.saveInt(key: String, value: Int, name: PrefType = PrefType.USER_PREF) {
    pref(name).edit().putInt(key, value).apply()
}

fun Context.readLong(key: String, defVal: Long = 0, name: PrefType = PrefType.USER_PREF): Long {
    return pref(name).getLong(key, defVal)
}

fun Context.saveLong(key: String, value: Long, name: PrefType = PrefType.USER_PREF) {
    pref(name).edit().putLong(key, value).apply()
}

/**
 * Removes the key whatever type its value has.
 */
fun Context.removeString(key: String, name: PrefType = PrefType.USER_PREF) {
    pref(name).edit().remove(key).apply()
}

fun Context.saveBoolean(key: String, value: Boolean, name: PrefType = PrefType.USER_PREF) {
    pref(name).edit().putBoolean(key, value).apply()
}

fun Context.readBoolean(key: String, defVal: Boolean = false, name: PrefType = PrefType.USER_PREF): Boolean {
    return pref(name).getBoolean(key, defVal)
}

fun Context.saveAppGlobalLong(key: String, value: Long) {
    pref(PrefType.APP_PREF).edit().putLong(key, value).apply()
}

fun Context.readAppGlobalLong(key: String, defVal: Long = 0): Long {
    return pref(PrefType.APP_PREF).getLong(key, defVal)
}

fun Context.readAppGlobalString(key: String, defVal: String = ""): String {
    return pref(PrefType.APP_PREF).getString(key, defVal)?: defVal
}

fun Context.saveAppGlobalString(key: String, value: String) {
    pref(PrefType.APP_PREF).edit().putString(key, value).apply()
}

/**
 * Only the user file is cleared, and entries in APP_PREF remain.
 */
fun Context.clearStorage() {
    pref(PrefType.USER_PREF).edit().clear().apply()
}
