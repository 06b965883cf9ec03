/*
 * Wraps the repository's font stream as a UseCase that takes no arguments, returning
 * repo.getFonts() unchanged.
 */
package com.garlero.sidly.domain.usecase

import com.garlero.sidly.core.entity.FontEntity
import com.garlero.sidly.core.repository.ContentRepo

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

import org.systems.jmind.metamorph.domain.UseCase

class GetFontsUseCase @Inject constructor(
    val repo: ContentRepo,
) : UseCase<Unit, Flow<List<FontEntity>>>() {
    /**
     * The getter returns Dispatchers.IO on every read, giving the UseCase base the IO dispatcher
     * for this use case.
     */
    override val dispatcher: CoroutineDispatcher
        get() = Dispatchers.IO

    override suspend fun doWork(params: Unit): Flow<List<FontEntity>> {
        return repo.getFonts()
    }
}
