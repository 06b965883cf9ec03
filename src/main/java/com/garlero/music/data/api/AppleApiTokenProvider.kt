package com.garlero.music.data.api

interface AppleApiTokenProvider {
    suspend fun getAppleApiToken(): String
}

/**
 * Hosts of the music web APIs. The defaults are the real hosts; a run against local servers sets
 * the system properties (or these fields) before the APIs are built.
 */
object MusicApiHosts {
    var ixnerexMusicUrl: String = System.getProperty("sidly.music.url") ?: "https://music.ixnerex.com/"
    var appleMusicUrl: String = System.getProperty("sidly.apple.url") ?: "https://api.music.apple.com/"
}
