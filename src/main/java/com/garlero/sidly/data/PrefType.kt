/*
 * Names the two SharedPreferences files, each constant holding its file name.
 */
package com.garlero.sidly.data

enum class PrefType(val fileName: String) {
    USER_PREF("def_app_pref"),
    APP_PREF("global_def_app_pref")
}
