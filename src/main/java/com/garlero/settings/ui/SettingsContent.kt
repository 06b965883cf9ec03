/*
 * The settings list: premium offer, watermark switch, rate us, support and help, the app's social
 * pages, legal links, subscription management, the maker's other apps and the app version. Each row
 * does its job (opens its page, the review flow or buy now) and reports the tap to onSettingClicked.
 */
package com.garlero.settings.ui

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.garlero.apphudbuy.goToBuyNow
import com.garlero.settings.data.SettingType
import com.ixnerex.commonandroid.R
import com.ixnerex.commonandroid.ui.components.PrivacyTermsUrls
import com.ixnerex.commonandroid.ui.launchReviewFlow
import com.ixnerex.commonandroid.ui.rememberReviewState
import com.ixnerex.commonandroid.utils.MarketUtils

/**
 * Support opens a mail link; the other constants are web pages, opened through MarketUtils.
 */
const val SUPPORT_URL = "mailto:support@garlero.com"
const val HELP_CENTER_URL = "https://garlero.com/help"
const val INSTAGRAM_URL = "https://www.instagram.com/garlero.apps"
const val TIKTOK_URL = "https://www.tiktok.com/@garlero.apps"
const val DEV_PAGE_URL = "https://play.google.com/store/apps/dev?id=garlero"
const val MANAGE_SUBSCRIPTIONS_URL = "https://play.google.com/store/account/subscriptions"
const val SUBSCRIPTION_CENTER_URL = "https://garlero.com/subscriptions"
/**
 * This is the prefix of a store page; each app row appends its package name.
 */
const val STORE_PAGE_URL = "https://play.google.com/store/apps/details?id="

/**
 * Each row first reports its SettingType to onSettingClicked and then does its own action; which
 * rows appear depends on isPremium.
 */
@Composable
fun SettingsContent(
    appVersion: String,
    userId: String?,
    isPremium: Boolean,
    isDebug: Boolean,
    waterMarkCheckedState: MutableState<Boolean>,
    onSettingClicked: (SettingType) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val buyNow = goToBuyNow.current
    val review by rememberReviewState()
    // The list starts empty, and each new list the view model holds recomposes the app rows.
    val appsVm = hiltViewModel<AppsVm>()
    val apps by appsVm.apps.collectAsState()
    // Every link row uses this to report the type and then open the url.
    val open = { type: SettingType, url: String -> onSettingClicked(type); MarketUtils.openUrl(context, url) }

    // The list scrolls because its row count varies with premium state and with the number of
    // other apps.
    Column(modifier.verticalScroll(rememberScrollState()).padding(vertical = 8.dp)) {
        // This row is shown only to free users; a tap reports Premium and then starts the purchase
        // flow.
        if (!isPremium) SettingRow(stringResource(R.string.settings_premium)) { onSettingClicked(SettingType.Premium); buyNow() }
        // The switch sets the value it is given, while a tap elsewhere on the row flips the value;
        // both report Watermark and write to the caller's state.
        SettingRow(stringResource(R.string.settings_watermark), trailing = {
            Switch(checked = waterMarkCheckedState.value, onCheckedChange = {
                onSettingClicked(SettingType.Watermark); waterMarkCheckedState.value = it
            })
        }) { onSettingClicked(SettingType.Watermark); waterMarkCheckedState.value = !waterMarkCheckedState.value }
        // The review flow needs an Activity; from any other context the tap is only reported.
        SettingRow(stringResource(R.string.settings_rate_us)) {
            onSettingClicked(SettingType.RateUs)
            (context as? Activity)?.let { launchReviewFlow(review, it) }
        }
        SettingRow(stringResource(R.string.settings_support)) { open(SettingType.Support, SUPPORT_URL) }
        SettingRow(stringResource(R.string.settings_help_center)) { open(SettingType.HelpCenter, HELP_CENTER_URL) }
        SettingRow(stringResource(R.string.settings_instagram)) { open(SettingType.Instagram, INSTAGRAM_URL) }
        SettingRow(stringResource(R.string.settings_tiktok)) { open(SettingType.TikTok, TIKTOK_URL) }
        // The legal links come from the default PrivacyTermsUrls, not from the constants above.
        SettingRow(stringResource(R.string.settings_privacy)) { open(SettingType.Privacy, PrivacyTermsUrls.default.privacyUrl) }
        SettingRow(stringResource(R.string.settings_eula)) { open(SettingType.Eula, PrivacyTermsUrls.default.termsUrl) }
        // These rows are shown only to premium users.
        if (isPremium) {
            SettingRow(stringResource(R.string.settings_manage_subscription)) { open(SettingType.ManageSbscr, MANAGE_SUBSCRIPTIONS_URL) }
            SettingRow(stringResource(R.string.settings_subscription_center)) { open(SettingType.SubscriptionCenter, SUBSCRIPTION_CENTER_URL) }
        }
        // The heading appears only once at least one app has arrived.
        if (apps.isNotEmpty()) Text(stringResource(R.string.settings_our_apps), Modifier.padding(16.dp, 12.dp), MaterialTheme.colors.primary)
        // Each app row reports App with its package and opens that package's store page.
        apps.forEach { app ->
            SettingRow(app.title) { open(SettingType.App(app.packageName), STORE_PAGE_URL + app.packageName) }
        }
        SettingRow(stringResource(R.string.settings_dev_page)) { open(SettingType.DevPage, DEV_PAGE_URL) }
        // userId is added on a second line only when isDebug is true. Version "X" and userId "u1"
        // give "X", a line break, then "u1". A null userId or isDebug false shows just the
        // version.
        Text(
            listOfNotNull(appVersion, userId?.takeIf { isDebug }).joinToString("\n"),
            Modifier.padding(16.dp), MaterialTheme.colors.onBackground.copy(alpha = 0.5f),
            style = MaterialTheme.typography.caption
        )
    }
}

/**
 * A full-width clickable row with the title on the left and an optional trailing control.
 */
@Composable
private fun SettingRow(title: String, trailing: (@Composable () -> Unit)? = null, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 takes the remaining width, which pushes the trailing control to the end.
        Text(title, Modifier.weight(1f), MaterialTheme.colors.onBackground)
        trailing?.invoke()
    }
}
