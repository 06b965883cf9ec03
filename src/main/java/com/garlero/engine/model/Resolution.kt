package com.garlero.engine.model

import kotlinx.serialization.Serializable

/** A frame size in pixels. */
@Serializable
data class Resolution(val w: Int, val h: Int)

/** The standard output sizes, largest first. */
fun getResolutions(): List<Resolution> = listOf(
    Resolution(1080, 1080), Resolution(1080, 1920), Resolution(1920, 1080), Resolution(720, 720)
)
