/*
 * Stand-in for the Giphy SDK's media models (com.giphy.sdk.core.models): the fields the app reads.
 */
package com.giphy.sdk.core.models

import com.google.gson.annotations.SerializedName

class Image(@SerializedName("url") val gifUrl: String? = null, val width: Int = 0, val height: Int = 0)

class Images(val original: Image? = null)

class Media(val id: String = "", val title: String? = null, val type: String? = null, val images: Images = Images())
