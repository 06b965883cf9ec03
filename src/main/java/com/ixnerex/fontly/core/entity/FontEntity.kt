package com.ixnerex.fontly.core.entity

/**
 * A font of the text editor as the screens show it: its card images, flags and whether its file
 * is on the device.
 */
data class FontEntity(
    val id: Int,
    val title: String,
    val position: Int,
    val premium: Boolean,
    val starred: Boolean,
    val hasColors: Boolean,
    val isColor: Boolean,
    val fileUrl: String,
    val backgroundUrl: String,
    val storyImageUrl: String,
    val storyBackgroundImageUrl: String,
    val offlineStatus: CacheStatus,
)

/** The font a label has before the user picks one. */
val defaultFontEntity = FontEntity(0, "", 0, false, false, false, false, "", "", "", "", CacheStatus.None)

sealed class CacheStatus {
    object None : CacheStatus()
    data class Downloading(val progress: Int) : CacheStatus()
    object AvailableOffline : CacheStatus()
}
