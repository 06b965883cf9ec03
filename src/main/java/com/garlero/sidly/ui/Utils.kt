/*
 * Reports whether a package is visible to this app's PackageManager.
 */
package com.garlero.sidly.ui

import android.content.Context
import android.content.pm.PackageManager

fun Context.isPackageInstalled(packageName: String): Boolean {
    return try {
        // Flag 0 asks for no extra details, since only whether the lookup throws matters.
        packageManager.getPackageInfo(packageName, 0)
        true
    } catch (_: PackageManager.NameNotFoundException) {
        false
    }
}
