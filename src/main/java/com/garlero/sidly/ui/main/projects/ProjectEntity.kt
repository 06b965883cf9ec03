/*
 * Holds one project's data and derives from it both draft status and a display timestamp.
 */
package com.garlero.sidly.ui.main.projects

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class ProjectEntity(
    val id: String,
    val img1: String?,
    val img2: String?,
    val resultFileName: String?,
    val data: Date?,
    val name: String
){
    fun isDraft(): Boolean {
        // Draft means no result file: the name is null or empty.
        return resultFileName.isNullOrEmpty()
    }

    fun changeDate(): String {
        // HH is the 24-hour clock, so 14:05 shows as 14:05.
        val format = SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault())
        // With no stored date, the current time is shown.
        return format.format(data ?: Date())
    }
}
