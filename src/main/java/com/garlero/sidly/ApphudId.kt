/*
 * Declares the Apphud app identifier as a package-wide compile-time string constant.
 */
package com.garlero.sidly

const val APPHUD_ID = "YOUR_APPHUD_APP_ID"
