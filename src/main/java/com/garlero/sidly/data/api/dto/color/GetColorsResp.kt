/*
 * Top-level colors reply; both fields are nullable, and errors stays untyped as raw parsed JSON.
 */
package com.garlero.sidly.data.api.dto.color

import com.google.gson.annotations.SerializedName

data class GetColorsResp(
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("errors")
    val errors: Any? = null
)
