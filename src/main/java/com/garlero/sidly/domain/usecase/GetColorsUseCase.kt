/*
 * Exposes the repository's color list as a flow use case that takes no input, passing
 * repo.getColors() straight through without transforming it.
 */
package com.garlero.sidly.domain.usecase

import com.garlero.sidly.core.entity.ColorEntity
import com.garlero.sidly.core.repository.ContentRepo

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import unnamed.MyFlowUseCase

class GetColorsUseCase @Inject constructor(
    val repo: ContentRepo,
) : MyFlowUseCase<Unit, List<ColorEntity>>() {
    override fun doWork(params: Unit): Flow<List<ColorEntity>> {
        return repo.getColors()
    }
}
