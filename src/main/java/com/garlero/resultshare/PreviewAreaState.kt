package com.garlero.resultshare

import androidx.compose.runtime.Composable

/** Wraps the result preview of [type] in the caller's [content] (which places the preview it is given). */
class PreviewAreaState(
    val type: RenderResultResource.Type,
    val content: (@Composable (preview: @Composable () -> Unit) -> Unit)? = null,
)
