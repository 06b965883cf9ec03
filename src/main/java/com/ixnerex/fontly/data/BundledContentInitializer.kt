package com.ixnerex.fontly.data

import com.ixnerex.fontly.core.repo.FontsContentRepo
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Puts the content the app ships (its fonts) in place at start, off the main thread. */
@Singleton
class BundledContentInitializer @Inject constructor(private val fontsContentRepo: FontsContentRepo) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun initialize() {
        scope.launch { fontsContentRepo.initBundledFonts() }
    }
}
