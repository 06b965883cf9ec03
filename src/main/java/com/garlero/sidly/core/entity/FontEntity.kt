/*
 * Describes one font by id, url, title and position; cached defaults to false.
 */
package com.garlero.sidly.core.entity

data class FontEntity(
    val id: String,
    val url: String,
    val title: String,
    val position: Int,
    val cached: Boolean = false
)
