package com.garlero.sidly.ui.home

/**
 * The result depends only on screenMode: false in static mode, otherwise true.
 */
suspend fun startStopPreviewFlow(isTimelinePaused: Boolean, screenMode: EditorScreenMode): Boolean {
    return !screenMode.isStaticMode()
}
