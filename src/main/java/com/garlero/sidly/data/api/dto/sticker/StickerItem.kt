/*
 * Holds one sticker object parsed by Gson from JSON. Every field is nullable and defaults to null,
 * and toDaoSticker later turns missing values into empty strings or zero.
 */
package com.garlero.sidly.data.api.dto.sticker

import com.google.gson.annotations.SerializedName

data class StickerItem(

	@field:SerializedName("preview")
	val preview: String? = null,

	@field:SerializedName("image")
	val image: String? = null,

	@field:SerializedName("presets")
	val presets: List<PresetsItem>? = null,

	@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("position")
	val position: Int? = null,

	@field:SerializedName("category")
	val category: StickerCategoryItem? = null,

	@field:SerializedName("title")
	val title: String? = null
)
