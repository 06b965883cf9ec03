package com.garlero.sidly.data.api.dto.fonts

import com.garlero.sidly.data.api.dto.sticker.TranslationsItem
import com.google.gson.annotations.SerializedName

/**
 * One font of /v1/fonts; font is the URL of the font file.
 */
data class FontItem(
    @field:SerializedName("id")
    val id: String? = null,
    @field:SerializedName("font")
    val font: String? = null,
    @field:SerializedName("title")
    val title: String? = null,
    @field:SerializedName("position")
    val position: Int? = null,
    @field:SerializedName("translations")
    val translations: List<TranslationsItem?>? = null
)
