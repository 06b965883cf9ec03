package com.garlero.choosemedia.ui

import androidx.annotation.StringRes
import com.ixnerex.localize.R

/** The chooser's tabs. The ordinal is what is stored as the last tab, so keep the order. */
enum class ChooseMediaType(@StringRes val title: Int) {
    GALLERY(R.string.tab_gallery),
    PEXELS_IMAGE(R.string.tab_pexels),
    PEXELS_VIDEO(R.string.tab_pexels_video),
    UNSPLASH(R.string.tab_unsplash),
    COLLECTIONS(R.string.tab_collections),
    COLORS(R.string.tab_colors)
}
