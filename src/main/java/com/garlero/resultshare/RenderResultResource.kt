package com.garlero.resultshare

import androidx.compose.runtime.Composable
import java.io.File

/** A finished render: the full [file] and, for users without premium, the [freeVersionFile] (with the logo). */
data class RenderResultResource(
    val file: File,
    val freeVersionFile: File? = null,
    val type: Type = Type.VIDEO,
) {
    enum class Type { IMAGE, GIF, VIDEO }
}

/** Wraps the result preview of [type] in the caller's [content] (which places the preview it is given). */
class PreviewAreaState(
    val type: RenderResultResource.Type,
    val content: (@Composable (preview: @Composable () -> Unit) -> Unit)? = null,
)
