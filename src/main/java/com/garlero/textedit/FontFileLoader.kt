/*
 * Suspend function object that asks the view model for a font's file by id, which may be null.
 */
package com.garlero.textedit

import com.ixnerex.fontly.FontsVM
import java.io.File

internal class FontFileLoader(private val fontVM: FontsVM): suspend (Int) -> File? {
    override suspend fun invoke(id: Int): File? {
        return fontVM.getFontFile(id)
    }
}
