package com.ixnerex.commonandroid

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Base of the view models that pick images for a new project; holds the Application. */
@HiltViewModel
open class FetchImagesViewModel @Inject constructor(app: Application) : AndroidViewModel(app)
