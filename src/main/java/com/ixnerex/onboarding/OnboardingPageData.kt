/*
 * One onboarding page: a title string resource, a raw video resource and an optional key.
 */
package com.ixnerex.onboarding

import androidx.annotation.RawRes
import androidx.annotation.StringRes

data class OnboardingPageData(
    @StringRes val titleId: Int,
    @RawRes val videoFile: Int,
    val key: String = ""
)
