package com.garlero.sidly.ui.home.compose.nav

import android.net.Uri
import com.garlero.sidly.ui.home.SidlyEditorViewModel

/** Writes the picked photo Uri (null when nothing was picked) into the ViewModel state. */
internal class PhotoPickerHandler(
    private val vm: SidlyEditorViewModel
) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        // A null Uri overwrites any earlier pick, clearing it.
        vm.setNewPhotoUri(uri)
    }
}
