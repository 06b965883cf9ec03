/*
 * Holds one translation parsed by Gson. toDaoItem compares code with the device country, ignoring
 * case, and takes name as the title.
 */
package com.garlero.sidly.data.api.dto.sticker

import com.google.gson.annotations.SerializedName

data class TranslationsItem(

	@field:SerializedName("code")
	val code: String? = null,

	@field:SerializedName("name")
	val name: String? = null,

	@field:SerializedName("id")
	val id: String? = null
)
