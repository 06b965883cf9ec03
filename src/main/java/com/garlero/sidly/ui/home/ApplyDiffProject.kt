/*
 * Copies a saved DiffProject's configuration, image paths, audio trim range and codec settings
 * into the view model's state.
 */
package com.garlero.sidly.ui.home

import android.util.Log
import com.garlero.sidly.data.DiffProject
import com.ixnerex.commonandroid.utils.TAG
import kotlinx.coroutines.CoroutineScope

fun SidlyEditorViewModel.applyDiffProject(scope: CoroutineScope, project: DiffProject) {
    readConfiguration(project.config)

    // A null image path becomes an empty string.
    img1.value = project.img1Path ?: ""
    img2.value = project.img2Path ?: ""

    Log.d(
        scope.TAG,
        "initWithProjectUid: img1: ${project.img1Path} img2: ${project.img2Path}"
    )

    // Holds the start progress first, then the end progress.
    setSongTrimValues(arrayListOf(
        project.audioConfig.startProgress,
        project.audioConfig.endProgress
    ))

    setCodecConfig(project.codecConfig)
}
