package com.ixnerex.fontly.data.repo

/** The two image shapes an effect comes in. */
enum class EffectFileType { SQUARE, STORY }
