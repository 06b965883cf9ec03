package com.ixnerex.fontly.core.repo

import androidx.annotation.FontRes
import com.garlero.sidly.R

/** A font shipped in the app's resources. */
data class BundledFont(val id: Int, val title: String, @FontRes val resId: Int, val position: Int)

interface BundledFontsConfig {
    val fonts: List<BundledFont>
}

/** The app's own text font, ready before any download. */
class DefaultBundledFontsConfig : BundledFontsConfig {
    override val fonts = listOf(BundledFont(900_001, "Roboto", R.font.roboto_regular, -1))
}
