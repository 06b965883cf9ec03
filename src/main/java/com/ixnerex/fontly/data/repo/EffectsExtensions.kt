package com.ixnerex.fontly.data.repo

import com.ixnerex.fontly.data.db.effect.EffectDbEntity
import com.ixnerex.fontly.data.db.effect.EffectWithFiles
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The effects themselves; their images are fetched on demand through getEffectFile.
 */
fun Flow<List<EffectWithFiles>>.toDownloaded(): Flow<List<EffectDbEntity>> =
    map { list -> list.map { it.effectDbEntity } }
