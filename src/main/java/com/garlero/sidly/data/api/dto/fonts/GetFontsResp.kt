package com.garlero.sidly.data.api.dto.fonts

import com.google.gson.annotations.SerializedName

/**
 * Body of /v1/fonts: the font list sits under data.results, as in the colours answer.
 */
data class GetFontsResp(
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("errors")
    val errors: Any? = null
) {
    data class Data(
        @SerializedName("results")
        val results: List<FontItem>? = null
    )
}
