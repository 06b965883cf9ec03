package com.garlero.engine.model

import android.net.Uri

/** A background chosen for a frame or collage: a colour, a web image or a local image. */
sealed interface SelectedBackGround

data class BackgroundColor(val color: GradientColor) : SelectedBackGround
data class BackgroundImageUrl(val url: String) : SelectedBackGround
data class BackgroundImageUri(val uri: Uri) : SelectedBackGround
