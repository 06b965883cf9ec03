/*
 * View models of the settings: the maker's other apps (AppsVm) and the developer options (AdminOptionsViewModel).
 */
package com.garlero.settings.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlero.settings.data.GetAppsInfoUseCase
import com.garlero.settings.model.SettingAppInfo
import com.ixnerex.commonandroid.admin.AdminOption
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.stateIn

/**
 * Holds the other-apps list shown in the settings.
 */
@HiltViewModel
class AppsVm @Inject constructor(getApps: GetAppsInfoUseCase) : ViewModel() {
    /**
     * Collection starts eagerly when the view model is created, and the list is empty until the
     * first emission. After an error, the stack trace is printed and the last list stays.
     */
    val apps: StateFlow<List<SettingAppInfo>> =
        getApps().catch { it.printStackTrace() }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}

/**
 * Exposes the injected AdminOption to Compose through a view model.
 */
@HiltViewModel
class AdminOptionsViewModel @Inject constructor(val adminOption: AdminOption) : ViewModel()
