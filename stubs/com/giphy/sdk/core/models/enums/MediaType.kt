/*
 * Stand-in for the Giphy SDK's MediaType (com.giphy.sdk.core.models.enums).
 */
package com.giphy.sdk.core.models.enums

enum class MediaType { gif, sticker }
