/*
 * Wraps the repository's sticker-category stream as a UseCase that takes no arguments, returning
 * repo.getStickerCategories() unchanged.
 */
package com.garlero.sidly.domain.usecase

import com.garlero.sidly.core.entity.StickerCategoryEntity
import com.garlero.sidly.core.repository.ContentRepo

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

import org.systems.jmind.metamorph.domain.UseCase

class GetStickerCategoriesUseCase @Inject constructor(
    val repo: ContentRepo,
) : UseCase<Unit, Flow<List<StickerCategoryEntity>>>() {
    /**
     * Gives the UseCase base Dispatchers.IO, unlike GetColorsUseCase, which overrides no
     * dispatcher.
     */
    override val dispatcher: CoroutineDispatcher
        get() = Dispatchers.IO

    /**
     * Callers pass Unit, and the result is the repository's Flow itself, not a collected list.
     */
    override suspend fun doWork(params: Unit): Flow<List<StickerCategoryEntity>> {
        return repo.getStickerCategories()
    }
}
