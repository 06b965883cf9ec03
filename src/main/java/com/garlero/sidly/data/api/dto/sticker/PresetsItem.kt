/*
 * Gson model of one preset: an id and its colour strings, all nullable.
 */
package com.garlero.sidly.data.api.dto.sticker

import com.google.gson.annotations.SerializedName

data class PresetsItem(
	@field:SerializedName("id")
	val id: String? = null,
	@field:SerializedName("colors")
	val colors: List<String>? = null
)
