/*
 * Builds a LabelFont from a FontEntity's title and position plus a font file the caller supplies.
 */
@file:JvmName("ProjectTemplateKt")

package com.garlero.sidly.ui.create.template

import com.garlero.sidly.core.entity.FontEntity
import java.io.File

fun FontEntity.toLabelFont(font: File): LabelFont {
    return LabelFont(font, this.title, this.position)
}
