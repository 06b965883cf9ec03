/*
 * One preset of a sticker: an id and its color strings.
 */
package com.garlero.sidly.data.db.content.model

data class StickerPresetDao(val id: String, val colors: List<String>)
