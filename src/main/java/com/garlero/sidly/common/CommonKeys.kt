/*
 * Shared string keys for tutorial-shown and first-launch version code values.
 */
package com.garlero.sidly.common

object CommonKeys {
    const val TUTORIAL_SHOWN_KEY = "TUTORIAL_SHOWN_KEY"
    const val FIRST_LAUNCH_VERSIONCODE = "first_launch_version_code"
}
