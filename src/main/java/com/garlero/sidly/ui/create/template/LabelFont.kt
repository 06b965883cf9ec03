/*
 * Bundles a font file with its title and integer position, compared by value.
 */
package com.garlero.sidly.ui.create.template

import java.io.File

data class LabelFont(
    val font: File,
    val title: String,
    val pos: Int
)
