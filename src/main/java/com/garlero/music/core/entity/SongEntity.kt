package com.garlero.music.core.entity

/**
 * A track of the own library, of the Apple catalog or imported by the user. url is where its
 * audio is fetched from (a preview for Apple songs, a content uri for imported ones); downloaded
 * tells that its file is in MusicFilesManager storage.
 */
data class SongEntity(
    val id: String,
    val title: String,
    val artist: String,
    val artWork: String?,
    val url: String?,
    val downloaded: Boolean = false,
)

data class Genre(val id: String, val title: String)

/** One page of songs; next is the key of the following page, or null on the last one. */
data class SongsPage(val songs: List<SongEntity>, val next: Int?)
