package com.ixnerex.fontly

import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixnerex.fontly.data.db.colors.ColorDbEntity
import com.ixnerex.fontly.data.repo.ColorsRepo
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

@HiltViewModel
class ColorsVM @Inject constructor(
    @ApplicationContext context: Context,
    colorsRepo: ColorsRepo,
) : ViewModel() {
    val colors: Flow<List<ColorDbEntity>> = colorsRepo.getColors()
}
