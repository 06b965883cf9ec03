package com.garlero.music.ui

/** Where tracks come from: the own library, or the Apple catalog. */
enum class MusicMode {
    LIBRARY, ITUNES
}
