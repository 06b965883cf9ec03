package com.ixnerex.commonandroid.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory

/** GetContent that takes several MIME types in one string, split on semicolons. */
class GetContentWithMultiFilter : ActivityResultContracts.GetContent() {
    override fun createIntent(context: Context, input: String): Intent {
        val types = input.split(';')
        return super.createIntent(context, types.first())
            .putExtra(Intent.EXTRA_MIME_TYPES, types.toTypedArray())
    }
}

/** Lays content out with font scale 1, so texts keep their designed size. */
@Composable
fun UnscaledFontContainer(content: @Composable () -> Unit) {
    val density = LocalDensity.current
    CompositionLocalProvider(LocalDensity provides Density(density.density, 1f), content = content)
}

/** Asks the review service for a review flow; the state holds it once it is there. */
@Composable
fun rememberReviewState(): State<ReviewInfo?> {
    val context = LocalContext.current
    return remember {
        mutableStateOf<ReviewInfo?>(null).also { state ->
            ReviewManagerFactory.create(context).requestReviewFlow().addOnSuccessListener {
                state.value = it
            }
        }
    }
}

/** Shows the in-app review flow when one was obtained. */
fun launchReviewFlow(reviewInfo: ReviewInfo?, activity: Activity) {
    reviewInfo ?: return
    ReviewManagerFactory.create(activity).launchReviewFlow(activity, reviewInfo)
}
