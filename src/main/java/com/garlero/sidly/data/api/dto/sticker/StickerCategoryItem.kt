/*
 * Gson model of one sticker category: id, title, position and translation items, each null when
 * the JSON omits it.
 */
package com.garlero.sidly.data.api.dto.sticker

import com.google.gson.annotations.SerializedName

data class StickerCategoryItem(
	@field:SerializedName("id")
	val id: String? = null,
	@field:SerializedName("title")
	val title: String? = null,
	@field:SerializedName("position")
	val position: Int? = null,
	@field:SerializedName("translations")
	val translations: List<TranslationsItem>? = null
)
