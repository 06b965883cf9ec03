/*
 * Shows one onboarding page as a full-screen column, with a video filling the spare height, the
 * page's title centred below it, and a rounded button at the bottom that calls onDone. The caller
 * supplies the page data and can pause the video through the isPlaying state. The caller can also
 * override the title size.
 */
package com.ixnerex.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.TextUnit

import com.ixnerex.commonandroid.ui.components.VideoPlayer

/**
 * The default isPlaying is a new state holding true, made on each call, so a caller that omits it
 * always gets a playing video it cannot pause.
 */
@Composable
fun TutorialScreen(
    page: OnboardingPageData,
    isPlaying: State<Boolean> = mutableStateOf(true),
    titleFontSize: TextUnit = 24.sp,
    onDone: () -> Unit = {},
) {
    // Padding comes after background, so the surface colour also fills the 32dp bottom gap. The
    // weighted video takes whatever height the title, spacer and button leave over.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.surface)
            .pointerInput(Unit) {}
            .padding(bottom = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // We define the Video Player part
        VideoPlayer(
            modifier = Modifier.weight(1f),
            videoFile = page.videoFile,
            isPlaying = isPlaying,
        )
        // We define the title part for the onboarding page
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(page.titleId),
            color = MaterialTheme.colors.onBackground,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h6.copy(
                fontSize = titleFontSize
            ),
        )
        Spacer(Modifier.height(16.dp))

        val rounding = RoundedCornerShape(48.dp)
        // We define the button that finishes the tutorial
        Button(
            modifier = Modifier.defaultMinSize(minWidth=200.dp),
            shape = rounding,
            onClick = onDone,
        ){
            // The label is a fixed English string broken over two lines, unlike the title, which
            // is read from string resources.
            Text(
                text = "I don't know how to" + "\n" +
                        "take a picture"
            )
        }
    }
}

@Preview
@Composable
fun TutorialScreenPreview() {
}
