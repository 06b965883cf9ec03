/*
 * Suspends while the view model adds the media at the given Uri onstage.
 */
package com.garlero.sidly.ui.home.compose.nav

import android.net.Uri

import com.garlero.sidly.ui.home.SidlyEditorViewModel

suspend fun addMediaToStage(model: SidlyEditorViewModel, uri: Uri) {
    model.addMediaOnStage(uri)
}
