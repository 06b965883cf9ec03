/*
 * Shows a full-screen loading state: a progress indicator is centred in a padded column, followed
 * by an optional percent headline and a subtitle chosen by the loading type. An optional cancel
 * slot is drawn over the column inside the same box. A negative percent means progress is unknown,
 * so the default indicator spins without end and no headline is shown. Callers can replace the
 * indicator with their own composable, which receives the same percent.
 */
package com.ixnerex.commonandroid.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixnerex.localize.R

/**
 * The default percent of -1 starts the screen in the indeterminate state. The default content
 * colour is read from the current Material theme.
 */
@Composable
fun LoadingScreen(
    percent: Int = -1,
    customProgressAnimation: (@Composable ColumnScope.(percent: Int) -> Unit)? = null,
    cancelButton: (@Composable BoxScope.() -> Unit)? = null,
    loadingType: LoadingType = LoadingType.RENDERING,
    contentColor: Color = MaterialTheme.colorScheme.onBackground,
) {
    Box(
        Modifier
            .fillMaxSize()
            .padding(32.dp), contentAlignment = Alignment.TopStart
    ) {
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            if (customProgressAnimation == null) {
                // The track is the content colour at 20% alpha, so the unfilled ring is a faint
                // version of the text colour.
                DefProgressIndicator(
                    percent = percent,
                    trackColor = contentColor.copy(alpha = 0.2f)
                )
            } else {
                customProgressAnimation(percent)
            }

            Spacer(Modifier.height(32.dp))

            // Zero counts as known progress, so a percent of 0 still shows the headline with 0
            // filled in.
            if (percent >= 0) {
                Text(
                    text = when (loadingType) {
                        LoadingType.RENDERING -> {
                            stringResource(R.string.rendering_android, percent)
                        }
                        LoadingType.DOWNLOADING_MEDIA -> {
                            stringResource(R.string.loading_android, percent)
                        }
                        // UNDEF gives an empty string, but the Text and the following 8 dp spacer
                        // are still laid out.
                        LoadingType.UNDEF -> {
                            ""
                        }
                    },
                    color = contentColor,
                    style = MaterialTheme.typography.headlineSmall
                )
                Spacer(Modifier.height(8.dp))
            }

            Text(
                text = when (loadingType) {
                    LoadingType.RENDERING -> {
                        stringResource(R.string.progress)
                    }
                    LoadingType.DOWNLOADING_MEDIA -> {
                        stringResource(R.string.loading_subtitle)
                    }
                    LoadingType.UNDEF -> {
                        ""
                    }
                },
                color = contentColor,
                textAlign = TextAlign.Center
            )
        }
        // The cancel slot is drawn after the column, so it sits on top of it. It gets BoxScope so
        // it can align itself; otherwise it lands at the top start.
        cancelButton?.invoke(this)
    }
}

@Composable
private fun DefProgressIndicator(
    percent: Int,
    trackColor: Color
) {
    // One size is shared by both indicator branches, so switching between indeterminate and
    // determinate keeps the same dimensions.
    val size = 100

    if (percent < 0) {
        CircularProgressIndicator(
            modifier = Modifier.size(size.dp),
            strokeWidth = 8.dp,
            color = MaterialTheme.colorScheme.primary,
            trackColor = trackColor,
            strokeCap = StrokeCap.Round
        )
    } else {
        // The percent becomes a fraction, so 45 draws 0.45 of the ring.
        CircularProgressIndicator(
            progress = { percent / 100f },
            modifier = Modifier.size(size.dp),
            strokeWidth = 8.dp,
            color = MaterialTheme.colorScheme.primary,
            trackColor = trackColor,
            strokeCap = StrokeCap.Round
        )
    }
}

@Preview
@Composable
private fun PrevLoadingScreen() {
    // The preview shows the determinate rendering state at 10%.
    LoadingScreen(percent = 10)
}
