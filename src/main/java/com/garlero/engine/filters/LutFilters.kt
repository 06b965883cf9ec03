package com.garlero.engine.filters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** A colour look-up filter: none, or a LUT image kept on disk. */
sealed class LutFilterData(open val id: String) {

    /** The "no filter" entry: the bitmap is drawn unchanged. */
    object NoFilter : LutFilterData("")

    /** A LUT downloaded from the content API; [lutPath] is the local PNG once cached. */
    data class RemoteLutFilterData(
        override val id: String,
        val title: String = "",
        val lutPath: String? = null,
        val previewUrl: String? = null,
        val category: String? = null,
    ) : LutFilterData(id)

    fun isNoFilter(): Boolean = this is NoFilter || id.isEmpty()

    /** The LUT image (a 512×512 8×8 tile grid of a 64³ cube), or null when there is none. */
    open fun getFilterBitmap(context: Context): Bitmap? = when (this) {
        is RemoteLutFilterData -> lutPath?.let { BitmapFactory.decodeFile(it) }
        NoFilter -> null
    }
}

object LutFilterConfig {
    /**
     * The filter with [id] in [filters]; an id not in the list (a stored one, before its LUT is
     * known) stays as a filter of that id without a LUT, an empty id is [LutFilterData.NoFilter].
     */
    fun getFilterById(id: String, filters: List<LutFilterData>): LutFilterData =
        filters.firstOrNull { it.id == id } ?: if (id.isEmpty()) LutFilterData.NoFilter else LutFilterData.RemoteLutFilterData(id)
}

/** Resolves stored filter ids (the content repository implements it). */
interface FiltersProvider {
    fun getFilterById(id: String, onFilter: (LutFilterData) -> Unit)
}
