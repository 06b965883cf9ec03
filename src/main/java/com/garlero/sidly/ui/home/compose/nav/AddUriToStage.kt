/*
 * Suspends while the model adds the media at this URI to the stage.
 */
package com.garlero.sidly.ui.home.compose.nav

import android.net.Uri

import com.garlero.sidly.ui.home.SidlyEditorViewModel

internal suspend fun addUriToStage(
    model: SidlyEditorViewModel,
    uri: Uri
) {
    model.addMediaOnStage(uri)
}
