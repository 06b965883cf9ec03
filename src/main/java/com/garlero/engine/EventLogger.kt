package com.garlero.engine

/** Receives the engine's crash-report events; the app forwards them to its trackers. */
interface EventLogger {
    fun setFirebaseKey(key: String, value: String)
    fun logToCrashLytics(text: String)
    fun trackNonFatalToFirebase(e: Exception)
}

/** Holds the logger the engine reports to; set before the engine starts. */
object EventLoggerOwner {
    private var logger: EventLogger? = null
    val eventLogger: EventLogger? get() = logger

    fun setEventLogger(logger: EventLogger) {
        this.logger = logger
    }
}
