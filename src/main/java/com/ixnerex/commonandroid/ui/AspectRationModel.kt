package com.ixnerex.commonandroid.ui

import androidx.annotation.DrawableRes
import com.garlero.engine.model.Resolution

/** An aspect ratio the user can pick: its title ("4:5"), icon and output resolution. */
data class AspectRationModel(
    val title: String,
    @DrawableRes val iconResId: Int,
    val resolution: Resolution,
)
