/*
 * Holds the onboarding page to show in Compose state, starting as null.
 */
package com.ixnerex.onboarding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class TutorialState(
    val page: MutableState<OnboardingPageData?> = mutableStateOf(null)
)
