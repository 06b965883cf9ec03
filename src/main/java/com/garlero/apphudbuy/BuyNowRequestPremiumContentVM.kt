package com.garlero.apphudbuy

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Carries what to do once a user who asked for premium content gets it: the screen that sends the
 * user to buy sets [onUserRewarded], and the paywall calls it once after a purchase.
 */
@HiltViewModel
class BuyNowRequestPremiumContentVM @Inject constructor() : ViewModel() {
    var onUserRewarded: () -> Unit = {}
}
