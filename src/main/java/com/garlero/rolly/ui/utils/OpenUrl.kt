package com.garlero.rolly.ui.utils

import android.content.Context
import com.ixnerex.commonandroid.utils.MarketUtils

/** Opens the url in whatever app handles web links; nothing happens when none does. */
fun Context.openUrl(url: String) = MarketUtils.openUrl(this, url)
