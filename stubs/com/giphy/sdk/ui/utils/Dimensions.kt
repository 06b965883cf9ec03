/*
 * Stand-in for the Giphy SDK's dimension helper (com.giphy.sdk.ui.utils): dp to pixels.
 */
package com.giphy.sdk.ui.utils

import android.content.res.Resources

val Int.px: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()
