/*
 * Wraps the repository's sticker stream as a UseCase that takes no arguments, with no filtering or
 * mapping of the items.
 */
package com.garlero.sidly.domain.usecase

import com.garlero.sidly.core.entity.StickerEntity
import com.garlero.sidly.core.repository.ContentRepo

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

import org.systems.jmind.metamorph.domain.UseCase

class GetStickersUseCase @Inject constructor(
    val repo: ContentRepo,
) : UseCase<Unit, Flow<List<StickerEntity>>>() {
    /**
     * Every read returns Dispatchers.IO, which the UseCase base receives as its dispatcher.
     */
    override val dispatcher: CoroutineDispatcher
        get() = Dispatchers.IO

    /**
     * Hands back repo.getStickers() directly, so any ordering comes from the repository.
     */
    override suspend fun doWork(params: Unit): Flow<List<StickerEntity>> {
        return repo.getStickers()
    }
}
