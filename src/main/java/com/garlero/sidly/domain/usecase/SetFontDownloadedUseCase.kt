/*
 * Marks a font's file as downloaded in the content repository, identified by its id, and reports
 * success once the repository call returns.
 */
package com.garlero.sidly.domain.usecase

import com.garlero.sidly.core.repository.ContentRepo
import com.garlero.sidly.core.resource.Resource
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.systems.jmind.metamorph.domain.UseCase

class SetFontDownloadedUseCase @Inject constructor(val repo: ContentRepo) :
    UseCase<SetFontDownloadedUseCase.Params, Resource<Unit>>() {

    /**
     * IO is chosen because the repository call touches storage.
     */
    override val dispatcher: CoroutineDispatcher get() = Dispatchers.IO

    override suspend fun doWork(params: Params): Resource<Unit> {
        // Exceptions from the repository are not caught here, so success is returned only after
        // the call completes.
        repo.fontFileDownloaded(params.fontId)
        return Resource.success(Unit)
    }

    data class Params(
        val fontId: String
    )
}
