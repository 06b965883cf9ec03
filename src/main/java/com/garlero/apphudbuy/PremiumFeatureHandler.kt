/*
 * The premium gate: a premium feature runs for a premium user, or while a free use is left (which
 * it spends); otherwise the user is sent to buy.
 */
package com.garlero.apphudbuy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalView
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.findViewTreeViewModelStoreOwner

/** Opens the buy-now screen for premium content; the app provides it. */
val goToBuyNow = compositionLocalOf<() -> Unit> { {} }

/** Reads the premium state and the free use when [handle] runs, so a handler kept by a screen stays current. */
class PremiumFeatureHandler(
    val userPremium: () -> Boolean,
    private val freeUseAvailable: () -> Boolean,
    private val useFreeFeature: () -> Unit,
    private val goToBuyNow: () -> Unit,
) {
    fun handle(block: () -> Unit) {
        when {
            userPremium() -> block()
            freeUseAvailable() -> {
                useFreeFeature()
                block()
            }
            else -> goToBuyNow()
        }
    }
}

@Composable
fun rememberPremiumFeatureHandler(): State<PremiumFeatureHandler> {
    val premium = billingVm().userPremium.collectAsState()
    val freeDownloadVM = hiltViewModel<FreeDownloadVM>(requireNotNull(LocalView.current.findViewTreeViewModelStoreOwner()))
    val freeUse = freeDownloadVM.freeUseAvailable.collectAsState()
    val buyNow = rememberUpdatedState(goToBuyNow.current)
    return remember(freeDownloadVM) {
        mutableStateOf(PremiumFeatureHandler({ premium.value }, { freeUse.value }, freeDownloadVM::useFreeFeature) { buyNow.value() })
    }
}

@Composable
fun consentVM(): ConsentVM =
    hiltViewModel<ConsentVM>(requireNotNull(LocalView.current.findViewTreeViewModelStoreOwner()))
