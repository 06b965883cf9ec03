package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

import com.garlero.sidly.ui.home.SidlyEditorViewModel

// Saves the project when the editor leaves the composition.
fun DisposableEffectScope.SidlyEditorDisposable(
    vm: SidlyEditorViewModel,
): DisposableEffectResult =
    onDispose { vm.saveProj() }
