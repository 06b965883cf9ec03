package com.ixnerex.fontly

import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixnerex.fontly.data.db.effect.EffectCategoryDbEntity
import com.ixnerex.fontly.data.db.effect.EffectDbEntity
import com.ixnerex.fontly.data.repo.EffectFileType
import com.ixnerex.fontly.data.repo.EffectsRepo
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

@HiltViewModel
class EffectsVM @Inject constructor(
    @ApplicationContext context: Context,
    private val effectsRepo: EffectsRepo,
) : ViewModel() {
    val categories: Flow<List<EffectCategoryDbEntity>> = effectsRepo.getAllCategories()

    fun effectsForCategory(categoryId: Int): Flow<List<EffectDbEntity>> = effectsRepo.getFiltersForCategory(categoryId)

    suspend fun getEffectFile(effectId: Int, type: EffectFileType): File? = effectsRepo.getEffectFile(effectId, type)
}
