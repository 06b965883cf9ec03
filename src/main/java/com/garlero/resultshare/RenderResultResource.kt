package com.garlero.resultshare

import java.io.File

/** A rendered result: [file] for premium users, [freeVersionFile] (with the logo) for the others. */
data class RenderResultResource(val file: File, val freeVersionFile: File?, val type: Type = Type.VIDEO) {
    enum class Type { IMAGE, GIF, VIDEO }
}
