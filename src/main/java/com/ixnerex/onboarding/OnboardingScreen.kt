/*
 * Shows a full-screen onboarding flow in which each page of a horizontal pager plays a video with
 * a title, and a main button with a page indicator sits at the bottom. The pager's state drives
 * everything else: which page's video plays, what the button does and when the review flow starts.
 * For the first part of the appearance animation, a cover in the background colour hides the
 * pager, then it fades away. Each page is drawn by OnboardingPage, which stacks the video, an
 * optional bottom gradient and the title.
 */
package com.ixnerex.onboarding

import android.app.Activity
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.ixnerex.commonandroid.ui.UnscaledFontContainer
import com.ixnerex.commonandroid.ui.components.VideoPlayer
import com.ixnerex.commonandroid.ui.components.conditional
import com.ixnerex.commonandroid.ui.launchReviewFlow
import com.ixnerex.commonandroid.ui.rememberReviewState
import com.ixnerex.localize.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Callers can replace the activity lookup, colours, button content and layout flags; the defaults
 * come from the current Material theme and the composition's context.
 */
@Composable
fun OnboardingScreen(
    onboardingPages: List<OnboardingPageData> = listOf(),
    onOnboardingDone: () -> Unit = {},
    activityGetter: @Composable () -> Activity = { LocalContext.current as Activity },
    backgroundColor: Color = MaterialTheme.colors.background,
    accentColor: Color = MaterialTheme.colors.primary,
    mainButtonGradientModifier: Modifier? = null,
    titleFontSize: TextUnit = 22.sp,
    addBottomPadding: Boolean = true,
    fillVideo: Boolean = false,
    showReviewDialog: Boolean = true,
    addGradientBackGround: Boolean = false,
    onLaunchReviewFlow: () -> Unit = {},
    mainButtonCustomContent: (@Composable RowScope.() -> Unit)? = null
) {
    val scope = rememberCoroutineScope()

    // The getter is invoked during composition, so it must be called from a composable; the
    // default fails with a cast error if the context is not an Activity.
    val activity = activityGetter.invoke()

    // The page count is captured once at first composition and is shared by the pager and the
    // indicator.
    val pageCount = remember { onboardingPages.size }

    UnscaledFontContainer {
        Box(
            modifier = Modifier
                .background(backgroundColor)
                .fillMaxWidth()
                .navigationBarsPadding(),
            contentAlignment = Alignment.TopStart
        ) {
            // One pager state is shared by the pages, the button, the indicator and the review
            // trigger, so all of them agree on the current page.
            val pagerState = rememberPagerState(pageCount = { pageCount })

            // Cover that fades out to reveal the pager after the appearance delay
            Box(Modifier, Alignment.TopStart) {
                // The cover starts fully opaque and is turned off only once, after the delay.
                var visibleCover by remember { mutableStateOf(true) }
                LaunchedEffect(key1 = Unit) {
                    delay(APPEARANCE_ANIMATION_DURATION)
                    visibleCover = false
                }

                // The fade starts only after the 500 ms delay and then runs for another 500 ms, so
                // the pager is fully visible about one second after first composition.
                val coverAlpha by animateFloatAsState(
                    targetValue = if (visibleCover) 1f else 0f,
                    animationSpec = tween(APPEARANCE_ANIMATION_DURATION.toInt()),
                    label = "cover"
                )
                // The pager's alpha is the complement of the cover's, so as the cover fades from 1
                // to 0 the pager fades in from 0 to 1. One page on each side of the viewport is
                // kept composed, so neighbouring videos exist but stay paused.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.alpha(1 - coverAlpha),
                    beyondViewportPageCount = 1
                ) { index ->
                    val boxModifier =
                        Modifier
                            .fillMaxSize()
                            .padding(bottom = if (addBottomPadding) 160.dp else 120.dp)

                    // Only the page whose index matches the current page plays; on a swipe from 0
                    // to 1, page 0's state turns false and page 1's turns true without recomposing
                    // the whole pager.
                    val isPlaying = remember {
                        derivedStateOf {
                            pagerState.currentPage == index
                        }
                    }

                    // The page's data is read inside a remembered derived state keyed only by
                    // position in this composition, so each page keeps the entry it first read for
                    // its index.
                    val data = remember {
                        derivedStateOf {
                            onboardingPages[index]
                        }
                    }

                    OnboardingPage(
                        modifier = boxModifier,
                        data = data.value,
                        isPlaying = isPlaying,
                        titleFontSize = titleFontSize,
                        fillVideo = fillVideo,
                        addGradientBackGround = addGradientBackGround,
                    )
                }


                // The Spacer is drawn after the pager, so it covers it in the background colour
                // while its alpha is above zero.
                Spacer(
                    modifier = Modifier
                        .fillMaxSize()
                        .alpha(coverAlpha)
                        .background(backgroundColor)
                )
            }


            // Main Button & Indicator
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = if (addBottomPadding) 42.dp else 0.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Taps during a scroll are ignored, so quick double taps cannot skip a page. With
                // three pages, a tap on page 2 (equal to 3 − 1) finishes onboarding, and a tap on
                // page 0 or 1 animates to the next page.
                Button(
                    onClick = {
                        if (pagerState.isScrollInProgress) return@Button
                        // Move to next page, or if current is last page - dismiss
                        if (pagerState.currentPage == pagerState.pageCount - 1) {
                            onOnboardingDone()
                        } else {
                            scope.launch {
                                pagerState.animateScrollToPage(pagerState.currentPage + 1)
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth(0.7f)
                        .height(54.dp)
                        .conditional(
                            mainButtonGradientModifier != null
                        ) {
                            // The gradient modifier is chained after the size modifiers. Together
                            // with the transparent button background below, this lets the gradient
                            // show through as the button's fill.
                            mainButtonGradientModifier?.let { gradientModifier -> this.then(gradientModifier) }
                                ?: this
                        }
                    ,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor =
                        if (mainButtonGradientModifier != null) Color.Transparent
                        else MaterialTheme.colors.primary,
                        contentColor = MaterialTheme.colors.onPrimary
                    ),
                    shape = RoundedCornerShape(40.dp),
                ) {
                    // Custom content replaces the default bold continue label entirely.
                    if (mainButtonCustomContent != null) {
                        mainButtonCustomContent()
                    } else {
                        val buttonTextStringId = R.string.btn_continue

                        Text(
                            text = stringResource(id = buttonTextStringId),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                // The indicator receives the same remembered page count as the pager, so its dots
                // match the pages.
                HorizontalPagerIndicator(
                    pagerState = pagerState,
                    pageCount = pageCount,
                    modifier = Modifier.padding(16.dp),
                    activeColor = accentColor,
                    inactiveColor = MaterialTheme.colors.onBackground.copy(alpha = 0.5f),
                    spacing = 6.dp
                )
            }


            // The review state is remembered only when the dialog is enabled, so the review flow
            // is never set up otherwise.
            if (showReviewDialog) {
                val reviewState = rememberReviewState()
                LaunchedEffect(key1 = Unit) {
                    // The effect is keyed on Unit, so the collection starts once and lives as long
                    // as this composition. snapshotFlow emits only when the current page changes,
                    // so every arrival on the last page, including after swiping back, fires both
                    // callbacks again. With an empty list, lastIndex is −1 and no page ever
                    // matches.
                    snapshotFlow { pagerState.currentPage }.onEach { page ->
                        if (page == onboardingPages.lastIndex) {
                            onLaunchReviewFlow()

                            // The caller's callback runs first, then the platform review flow is
                            // launched with the remembered review state and the activity resolved
                            // above.
                            launchReviewFlow(reviewState.value, activity)
                        }
                    }.collect()
                }
            }
        }
    }
}

/**
 * Lays out one page: the video fills the height, the optional gradient covers the bottom 30
 * percent, and the title sits over both at the bottom centre, in that drawing order.
 */
@Composable
private fun OnboardingPage(
    modifier: Modifier = Modifier,
    data: OnboardingPageData,
    isPlaying: State<Boolean> = mutableStateOf(true),
    titleFontSize: TextUnit,
    fillVideo: Boolean,
    addGradientBackGround: Boolean = false
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The video is driven by the shared isPlaying state rather than a plain value, so it
        // starts and stops as the pager settles without this page recomposing.
        VideoPlayer(
            modifier = Modifier.fillMaxHeight(),
            videoFile = data.videoFile,
            isPlaying = isPlaying,
            useController = false,
            // 4 = zoom to fill, 0 = fit
            scaleType = if (fillVideo) 4 else 0
        )

        // The gradient is placed after the video so that it is drawn on top, behind the title.
        if (addGradientBackGround) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(.3f)
                    .background(Brush.verticalGradient(gradientColors))
                    .align(Alignment.BottomCenter)
            )
        }

        // Line height is 1.1 times the font size; for example, 22 sp gives 24.2 sp.
        Text(
            modifier = Modifier.align(Alignment.BottomCenter),
            text = stringResource(id = data.titleId),
            color = MaterialTheme.colors.onBackground,
            fontSize = titleFontSize,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = titleFontSize * 1.1
        )
    }
}

/**
 * Colours for the page's vertical gradient, with the first at the top and the second at the
 * bottom.
 */
val gradientColors = listOf(
    Color(0x0F172F),
    Color(0xFF0F172F)
)

/**
 * Used as milliseconds both for the cover delay and for the length of the fade tween.
 */
const val APPEARANCE_ANIMATION_DURATION = 500L
const val TUTORIAL_SHOWN_KEY = "TUTORIAL_SHOWN_KEY"
