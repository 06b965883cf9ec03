package com.ixnerex.fontly.data.convert

import com.garlero.engine.filters.LutFilterData
import com.ixnerex.fontly.data.db.filters.FilterDbEntity

/** The engine's form of a downloaded filter: its id as text and its PNG as the LUT. */
fun FilterDbEntity.toLutFilterData() = LutFilterData.RemoteLutFilterData(
    id = id.toString(),
    title = title,
    lutPath = localPath,
    category = categoryId.toString(),
)
