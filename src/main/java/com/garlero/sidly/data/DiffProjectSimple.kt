/*
 * Holds a DiffProject's fields without its scene, audio or codec settings.
 */
package com.garlero.sidly.data

import java.util.Date

data class DiffProjectSimple(
    val id: String,
    val img1Path: String?,
    val img2Path: String?,
    val modifyDate: Date?,
    val resultFileName: String?,
    val songId: String?,
    val name: String,
)
