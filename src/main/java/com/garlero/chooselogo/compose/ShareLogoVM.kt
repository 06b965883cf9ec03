package com.garlero.chooselogo.compose

import android.net.Uri
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Activity-wide: holds the caller's callback while the logo destination is shown. */
@HiltViewModel
class ShareLogoVM @Inject constructor() : ViewModel() {
    private var onLogoChosen: ((Uri) -> Unit)? = null

    fun await(callback: (Uri) -> Unit) {
        onLogoChosen = callback
    }

    /** Hands the logo to the waiting caller, once. */
    fun deliver(uri: Uri) {
        onLogoChosen?.invoke(uri)
        onLogoChosen = null
    }
}
