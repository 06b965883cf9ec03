/*
 * Implements the engine's EventLogger by forwarding each call unchanged to the matching
 * EventTracker method.
 */
package com.garlero.sidly.common

import com.garlero.engine.EventLogger
import com.ixnerex.commonandroid.events.EventTracker

class BeforeLogger: EventLogger {

    override fun setFirebaseKey(key: String, value: String) {
        EventTracker.setFirebaseKey(key, value)
    }

    override fun logToCrashLytics(text: String) {
        EventTracker.logToCrashLytics(text)
    }

    override fun trackNonFatalToFirebase(e: Exception) {
        EventTracker.trackNonFatalToFirebase(e)
    }
}
