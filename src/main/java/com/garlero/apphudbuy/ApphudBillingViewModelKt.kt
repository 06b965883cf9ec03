/*
 * Provides Compose access to the Hilt-built ApphudBillingViewModel through the hosting view's
 * store owner. It also parses a discount percentage from offer tags and reads and writes
 * preference values. The install time is saved once and later compared against one hour, and a
 * boolean records whether the one-time discount offer was shown.
 */
package com.garlero.apphudbuy

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import com.garlero.apphudbuy.domain.GarleroSubscriptionOfferDetails
import com.ixnerex.commonandroid.utils.getValue
import com.ixnerex.commonandroid.utils.save
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.firstOrNull

@Composable
fun billingVm(): ApphudBillingViewModel {
    val localView = LocalView.current
    // requireNotNull throws IllegalArgumentException when the hosting view has no store owner in
    // its view tree.
    val viewModelStoreOwner = requireNotNull(localView.findViewTreeViewModelStoreOwner())
    return hiltViewModel<ApphudBillingViewModel>(viewModelStoreOwner)
}

/**
 * Only the first offer's tags are checked, and the first tag starting with "dis" loses those three
 * characters before parsing, so "dis30" gives 30, while "discount", no matching tag or an empty
 * list gives null.
 */
fun List<GarleroSubscriptionOfferDetails>.getTagDiscountPercent(): Int? {
    return firstOrNull()?.offerTags?.firstOrNull {
        it.startsWith("dis")
    }?.substring(3)?.toIntOrNull()
}

suspend fun Context.saveAppInstallTime() {
    val keyLong = longPreferencesKey("install_time")
    val prevValueLong = getValue(keyLong, 0L).firstOrNull() ?: 0L
    // A stored non-zero value means the time was already recorded, so the first call sets it and
    // later calls never overwrite it.
    if (prevValueLong != 0L) {
        return
    }
    save(keyLong, System.currentTimeMillis())
}

suspend fun Context.isOneHourElapsedFromInstall(): Boolean {
    val keyInstallTimeLong = longPreferencesKey("install_time")
    // A missing value reads as 0, so before saveAppInstallTime has run the difference is the full
    // epoch time and the check returns true.
    val installTime = getValue(keyInstallTimeLong, 0L).firstOrNull() ?: 0L
    val currentTime = System.currentTimeMillis()

    // The comparison is strict: if the time was saved at T, a check at T+60 min gives 3,600,000 ms
    // and false, while a check at T+61 min gives 3,660,000 ms and true.
    return (currentTime - installTime) > TimeUnit.HOURS.toMillis(1)
}

suspend fun Context.isOneTimeDiscountBuyNowShown(): Boolean {
    val key = booleanPreferencesKey("discount_shown")

    return getValue(key, false).firstOrNull() ?: false
}

suspend fun Context.disconeOneTimeDiscountBuyNowShown() {
    val key = booleanPreferencesKey("discount_shown")
    save(key, true)
}
