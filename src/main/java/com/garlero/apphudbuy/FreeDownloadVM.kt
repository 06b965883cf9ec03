/*
 * Counts a non-premium user's free uses of premium features against the number the app allows
 * (FreeFeatureUsageConfig); the count is stored, so it holds across launches.
 */
package com.garlero.apphudbuy

import android.app.Application
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ixnerex.commonandroid.utils.getValue
import com.ixnerex.commonandroid.utils.save
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class FreeDownloadVM @Inject constructor(
    private val app: Application,
    config: FreeFeatureUsageConfig
) : AndroidViewModel(app) {

    private val usedKey = intPreferencesKey("free_feature_uses")

    val freeUseAvailable: StateFlow<Boolean> =
        combine(config.freeUsesCount(), app.getValue(usedKey, 0)) { free, used -> used < free }
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    fun useFreeFeature() {
        viewModelScope.launch { app.save(usedKey, app.getValue(usedKey, 0).first() + 1) }
    }
}
