/*
 * Saves a chosen photo for the left or right editor side and records its path in the project.
 */
package com.garlero.sidly.ui.home

import android.net.Uri
import com.garlero.sidly.data.DiffProject
import com.garlero.sidly.data.changeImg1
import com.garlero.sidly.data.changeImg2

internal suspend fun setNewPhotoUri(
    active: ActiveEditor,
    model: SidlyEditorViewModel,
    uri: Uri,
    proj: DiffProject
) {
    // CENTER matches neither branch, so it does nothing.
    if (active == ActiveEditor.LEFT) {
        // A null saved file skips the whole update, so nothing is stored or emitted.
        model.filesMan.saveFirstPhoto(uri, proj.id)?.absolutePath?.let { p ->
            model.diffProject = proj.changeImg1(p)
            model.dao.updateProj(model.diffProject!!)
            model.img1.emit(p)
        }
    }
    if (active == ActiveEditor.RIGHT) {
        model.filesMan.saveSecondPhoto(uri, proj.id)?.absolutePath?.let { p ->
            model.diffProject = proj.changeImg2(p)
            model.dao.updateProj(model.diffProject!!)
            model.img2.emit(p)
        }
    }
}
