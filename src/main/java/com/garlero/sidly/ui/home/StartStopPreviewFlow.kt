package com.garlero.sidly.ui.home

/**
 * True while the timeline plays in an animated screen mode: false when paused or in static mode.
 */
suspend fun startStopPreviewFlow(isTimelinePaused: Boolean, screenMode: EditorScreenMode): Boolean {
    return !isTimelinePaused && !screenMode.isStaticMode()
}
