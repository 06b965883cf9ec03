package com.garlero.music.data.api

interface AppleApiTokenProvider {
    suspend fun getAppleApiToken(): String
}

/**
 * Hosts of the music web APIs: the real hosts unless the settings sidly.music.url / sidly.apple.url
 * (system properties, read each time an API is built) name others, e.g. a local stub server.
 */
object MusicApiHosts {
    val ixnerexMusicUrl: String get() = System.getProperty("sidly.music.url") ?: "https://music.ixnerex.com/"
    val appleMusicUrl: String get() = System.getProperty("sidly.apple.url") ?: "https://api.music.apple.com/"
}
