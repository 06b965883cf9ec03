/*
 * Exercises shared UI pieces under Robolectric in a ComponentActivity: the stepped slider, the
 * chip group, the rename dialog, across-launch saved state and the video player. Rule order
 * matters: the order-0 rule registers ComponentActivity with the package manager before the
 * order-1 compose rule launches it. Each test sets content and drives it through semantics or
 * clicks. It then checks values reported through callbacks or, for video, the shadow state of the
 * VideoView.
 */
package com.ixnerex.commonandroid

import android.app.Application
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import com.ixnerex.commonandroid.ui.components.VideoPlayer
import org.robolectric.shadows.ShadowVideoView
import java.io.File
import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import com.ixnerex.commonandroid.compose.rememberSaveableAcrossLaunch
import com.ixnerex.commonandroid.ui.components.ChipGroup
import com.ixnerex.commonandroid.ui.components.GoodSlider
import com.ixnerex.commonandroid.ui.projects.RenameDialog
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UiKitTest {
    /** The compose rule hosts content in ComponentActivity, which the app's manifest does not declare. */
    @get:Rule(order = 0)
    val componentActivity = object : ExternalResource() {
        // Runs before each test and adds or updates the activity entry under the app's package
        // name.
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addOrUpdateActivity(ActivityInfo().apply {
                name = ComponentActivity::class.java.name
                packageName = app.packageName
            })
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun sliderReportsValuesOnItsStepGrid() {
        var reported = -1f
        rule.setContent {
            GoodSlider(0f, Modifier.testTag("slider"), minimum = -179f, maximum = 179f, increment = 4f,
                valueChanged = { reported = it })
        }
        // 10.3 snaps to the nearest grid point counted from -179 in steps of 4: 9 is 1.3 away and
        // 13 is 2.7 away.
        rule.onNodeWithTag("slider").performSemanticsAction(SemanticsActions.SetProgress) { it(10.3f) }
        assertEquals(9f, reported) // -179 + 47 * 4
        rule.onNodeWithTag("slider").performSemanticsAction(SemanticsActions.SetProgress) { it(500f) }
        // 500 is clamped to the maximum of 179, even though 179 lies off that grid.
        assertEquals(179f, reported)
    }

    @Test
    fun chipGroupReportsThePickedChip() {
        // Held in state, so the picked chip feeds back as selectedChipPos.
        var picked by mutableIntStateOf(0)
        rule.setContent {
            ChipGroup(chips = listOf("Lines", "Pixels", "Waves"), selectedChipPos = picked, onSelected = { picked = it })
        }
        rule.onNodeWithText("Waves").performClick()
        assertEquals(2, picked)
    }

    @Test
    fun renameDialogHandsOnTheEditedName() {
        var saved: String? = null
        rule.setContent { RenameDialog(text = "Project #1", onDismiss = {}, onSave = { saved = it }) }
        // The field is found by its test tag, and its text is replaced rather than appended to.
        rule.onNodeWithTag("rename_field").performTextReplacement("Beach")
        rule.onNodeWithText("Save").performClick()
        assertEquals("Beach", saved)
    }

    @Test
    fun saveableAcrossLaunchRunsAOneTimeActionOnceAcrossRecreationAndReentry() {
        var opens = 0
        var shown by mutableStateOf(true)
        val screen = @Composable {
            if (shown) {
                // The flag must outlive both activity recreation and leaving the composition for
                // the action to run only once.
                var opened by rememberSaveableAcrossLaunch { mutableStateOf(false) }
                LaunchedEffect(Unit) {
                    if (!opened) {
                        opened = true
                        opens++
                    }
                }
            }
        }
        rule.setContent(screen)
        rule.waitForIdle()
        // Recreation makes a new activity with no content, so the same screen is set on it again.
        rule.activityRule.scenario.recreate()
        rule.activityRule.scenario.onActivity { it.setContent(content = screen) }
        rule.waitForIdle()
        // Hiding and then showing again drops the composition and enters it anew, so the flag has
        // to come back from the across-launch store.
        shown = false
        rule.waitForIdle()
        shown = true
        rule.waitForIdle()
        assertEquals(1, opens)
    }

    @Test
    fun videoPlayerPlaysTheFileOrRawVideoWhilePlayingHolds() {
        val playing = mutableStateOf(true)
        val uri = Uri.fromFile(File("/data/result.mp4"))
        rule.setContent {
            VideoPlayer(Modifier.testTag("video"), videoUri = uri, isPlaying = playing, useController = false)
            VideoPlayer(videoFile = com.garlero.sidly.R.raw.step_1)
        }
        rule.waitForIdle()
        // The views come back in layout order: the one playing the URI first, then the raw one.
        val (view, raw) = rule.activity.window.decorView.videoViews()
        val shadow = shadowOf(view)
        assertEquals(uri.toString(), shadow.videoURIString)
        // A raw resource is played through an android.resource URI built from the package name and
        // the resource id.
        assertEquals("android.resource://${rule.activity.packageName}/${com.garlero.sidly.R.raw.step_1}", shadowOf(raw).videoURIString)
        assertEquals(ShadowVideoView.START, shadow.currentVideoState)
        // Setting isPlaying to false moves the player from started to paused.
        playing.value = false
        rule.waitForIdle()
        assertEquals(ShadowVideoView.PAUSE, shadow.currentVideoState)
    }

    /**
     * A depth-first walk that collects every VideoView under this view.
     */
    private fun View.videoViews(): List<VideoView> = when (this) {
        is VideoView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).videoViews() }
        else -> emptyList()
    }
}
