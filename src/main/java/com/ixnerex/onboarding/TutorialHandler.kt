/*
 * Shows onboarding tutorial pages through a shared TutorialState that LocalTutorialState provides.
 * A screen calls requireTutorial to put its page into that state. TutorialHandler reads the page
 * and checks that page key's stored count from TutorialViewModel, then animates TutorialScreen in.
 * Dismissal increments the count and hides the screen, then clears the page after a delay so the
 * exit animation can run.
 */
package com.ixnerex.onboarding

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * There is no default value, so reading this where no TutorialState was provided throws.
 */
val LocalTutorialState = staticCompositionLocalOf<TutorialState> {
    error("CompositionLocal LocalActivity not present")
}

@Composable
fun rememberTutorialState(): TutorialState {
    // remember keeps one TutorialState per call site across recompositions.
    return remember {
        TutorialState()
    }
}

/**
 * Composable that is responsible for showing the tutorial.
 */
@Composable
fun TutorialHandler() {

    val tutorialState = LocalTutorialState.current
    val model = hiltViewModel<TutorialViewModel>()
    val pagesValues = model.pagesValues.collectAsState(initial = null)
    var isVisible by remember {
        mutableStateOf(true)
    }
    val coroutineScope = rememberCoroutineScope()

    tutorialState.page.value?.let { page ->

        LaunchedEffect(key1 = page.key) {
            // This is keyed on page.key, so each new page starts visible even after an earlier
            // dismissal set isVisible to false.
            isVisible = true
        }
        // Once the stored counts have loaded, a page shows only while its stored count is absent
        // or below 1, so once it is dismissed and incremented it does not show again.
        val loadedValues = pagesValues.value
        if (loadedValues != null && (page.key !in loadedValues || (loadedValues[page.key] ?: 0) < 1)) {
            AnimatedVisibility(
                visible = isVisible,
                enter = expandHorizontally(),
                exit = shrinkVertically()
            ) {
                TutorialScreen(page) {
                    model.incrementPage(page.key)
                    isVisible = false
                    coroutineScope.launch {
                        // The 500 ms wait lets the shrink animation finish before clearing the
                        // page removes this composable.
                        delay(500)
                        tutorialState.page.value = null
                    }
                }
            }
        }
    }
}

@Composable
fun requireTutorial(page: OnboardingPageData) {
    val tutorialState = LocalTutorialState.current
    val model = hiltViewModel<TutorialViewModel>()
    val pagesValues = model.pagesValues.collectAsState(initial = emptyMap())

    // Keyed on page.key, the page is set once per key rather than on every recomposition, and
    // disposal leaves it in place.
    DisposableEffect(key1 = page.key) {
        tutorialState.page.value = page
        onDispose { }
    }
}
