/*
 * Converts each list of font rows emitted upstream into font entities and forwards that list
 * downstream, one list per emit.
 */
package com.ixnerex.fontly.data.repo

import com.ixnerex.fontly.core.entity.FontEntity
import com.ixnerex.fontly.data.convert.toFontEntity
import com.ixnerex.fontly.data.db.model.fonts.FontWithFile
import kotlinx.coroutines.flow.FlowCollector

class FontsContentRepoImplGetFontsCollector(private val unsafeFlow: FlowCollector<List<FontEntity>>) :
    FlowCollector<List<FontWithFile>> {
    override suspend fun emit(value: List<FontWithFile>) {
        // A font counts as cached or starred when that record exists; inProgress is false when
        // there is no cache record.
        return unsafeFlow.emit(value.map { dt ->
            dt.font.toFontEntity(
                dt.cachedFont != null,
                dt.cachedFont?.inProgress ?: false,
                dt.starredFont != null,
            )
        })
    }

}
