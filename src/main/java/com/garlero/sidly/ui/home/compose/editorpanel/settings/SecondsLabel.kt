/*
 * Formats seconds to one decimal followed by s, e.g. 2f gives 2.0s; the default locale sets the
 * separator.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

object SecondsLabel : (Float) -> String {
    override fun invoke(f: Float): String = "${"%.1f".format(f)}s"
}
