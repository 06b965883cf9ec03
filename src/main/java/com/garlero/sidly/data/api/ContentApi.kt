/*
 * Declares the content endpoints as suspend Retrofit calls that return the raw Response, so
 * callers check the status themselves.
 */
package com.garlero.sidly.data.api

import com.garlero.sidly.data.api.dto.color.GetColorsResp
import com.garlero.sidly.data.api.dto.fonts.GetFontsResp

import retrofit2.Response
import retrofit2.http.GET

interface ContentApi {

    @GET("/v1/colors")
    suspend fun getColors(): Response<GetColorsResp>

    @GET("/v1/fonts")
    suspend fun getFonts(): Response<GetFontsResp>
}
