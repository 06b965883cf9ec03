package com.ixnerex.commonandroid.ui

/** What a loading screen waits for: it picks the screen's texts. */
enum class LoadingType { RENDERING, DOWNLOADING_MEDIA, UNDEF }
