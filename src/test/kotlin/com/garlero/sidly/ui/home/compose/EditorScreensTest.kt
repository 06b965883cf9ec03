/*
 * Drives the editor screen under Robolectric with native graphics and a hand-stepped Compose
 * clock. Nodes are tapped through their semantics actions, and each test then checks the state
 * read from vm and the navigation held by kit. Every test but the last starts with open(), which
 * stores a project, starts the kit on it and settles. settle() pairs one frame advance with
 * kit.idle() eight times, and tap, tab and slider all end with it, so each UI step has run before
 * the next assertion. The kit is closed after each test.
 */
package com.garlero.sidly.ui.home.compose

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.performSemanticsAction
import com.garlero.engine.codec.CodecResolution
import com.garlero.engine.scene.text.StageLabel
import com.garlero.music.core.entity.SongEntity
import com.garlero.sidly.ui.home.ActiveEditor
import com.garlero.sidly.ui.home.EditorScreenMode
import com.garlero.sidly.ui.home.ToolsNavigationDirection
import com.garlero.sidly.ui.home.lines
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import com.garlero.engine.paint.compose.rememberDoodleState
import com.garlero.sidly.ui.home.compose.crop.CropContainer
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorScreensTest {
    /**
     * An empty rule sets no content of its own: content comes from kit.start or kit.show, and the
     * rule supplies the main clock and the node finders.
     */
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * JUnit builds a fresh test instance for each test method, so each test gets its own kit and
     * vm.
     */
    private val kit = EditorKit()
    private val vm = kit.vm

    /**
     * Runs after every test, including failed ones, so the kit never carries over.
     */
    @After fun tearDown() = kit.close()

    // The preview (settings and music tabs) asks for a frame on every frame, so the clock is driven by hand.
    private fun open() {
        // Switched off before kit.start, so the very first composition already runs under the
        // manual clock.
        compose.mainClock.autoAdvance = false
        kit.start(kit.storeProject())
        settle()
    }

    /** A tap as the node's click action (the clock is not advanced for injected touches). */
    private fun SemanticsNodeInteraction.tap() {
        performSemanticsAction(SemanticsActions.OnClick)
        // A click's state writes and recompositions only show once the clock moves, hence the
        // settle.
        settle()
    }

    /**
     * Eight rounds give recomposition, effects and posted work several passes to finish. A change
     * that needs more rounds would show up as a stale assertion, which is why some tests below
     * loop on settle until a node appears.
     */
    private fun settle() = repeat(8) {
        compose.mainClock.advanceTimeByFrame()
        kit.idle()
    }

    /** The four top tabs: crop, settings, adding, music. */
    private fun tab(i: Int) {
        // i counts nodes described as "icon" in tree order, so tab(1) is the second such node; any
        // other "icon" node earlier in the tree would shift the mapping.
        compose.onAllNodesWithContentDescription("icon")[i].tap()
        settle()
    }

    /** Moves the panel's one slider, the one under [label]. */
    private fun slider(label: String, value: Float) {
        compose.onNodeWithText(label).assertExists()
        // The node is found by its SetProgress action, not by the label, so exactly one slider may
        // be on screen or the lookup fails. The value goes in as is: slider("Speed", 9f) sets
        // progress 9.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performSemanticsAction(SemanticsActions.SetProgress) { it(value) }
        settle()
    }

    /**
     * Walks the tabs in the order 1, 3, 2, 0 and, for each, checks the mode value and a node that
     * only that panel shows.
     */
    @Test fun toolTabsSwitchPanels() {
        open()
        compose.onNodeWithText("Before").assertExists()
        tab(1)
        assertEquals(ToolsNavigationDirection.SETTINGS, vm.panelDestination.value)
        assertEquals(EditorScreenMode.ANIMATION, vm.editorScreenMode.value)
        compose.onNodeWithText("Speed").assertExists()
        tab(3)
        assertEquals(EditorScreenMode.MUSIC, vm.editorScreenMode.value)
        compose.onNodeWithText("No music yet").assertExists()
        tab(2)
        assertEquals(EditorScreenMode.ADDING, vm.editorScreenMode.value)
        compose.onNodeWithContentDescription("Doodle").assertExists()
        tab(0)
        assertEquals(EditorScreenMode.EDITOR, vm.editorScreenMode.value)
        compose.onNodeWithText("Before").assertExists()
    }

    @Test fun pickActiveSide() {
        open()
        // thumbnails: before, the overlay's two halves, after
        compose.onAllNodesWithContentDescription("mediaUrl")[0].tap()
        settle()
        assertEquals(ActiveEditor.LEFT, vm.activeEditor.value)
        compose.onNodeWithContentDescription("Replace").assertExists()
        compose.onAllNodesWithContentDescription("mediaUrl")[1].tap()
        settle()
        assertEquals(ActiveEditor.CENTER, vm.activeEditor.value)
        // The 1:1 button is reached after the centre thumbnail is active, and its title is what
        // aspectRatio reports.
        compose.onNodeWithContentDescription("1:1").tap()
        settle()
        assertEquals("1:1", vm.aspectRatio.value.title)
    }

    @Test fun directionAndSpeed() {
        open()
        tab(1)
        // the row: the interpolator toggle, then the line directions
        val row = hasClickAction() and hasAnyAncestor(hasScrollToIndexAction())
        // More than three nodes are needed because index 3 is tapped below.
        assertTrue(compose.onAllNodes(row).fetchSemanticsNodes().size > 3)
        // Row index 3 is the third direction (index 2 of lines()) because index 0 is the
        // interpolator toggle. The expected direction is read before the tap changes anything.
        val pick = vm.directionsLive.value!!.lines()[2]
        compose.onAllNodes(row)[3].tap()
        settle()
        assertEquals(pick.direction, vm.currentDirection.value.direction)
        slider("Speed", 9f)
        assertEquals(9f, vm.time.value, 0.01f)
        // After the speed change, totalTime only has to be at least 9, not equal to it.
        assertTrue(vm.totalTime.value >= 9f)
    }

    @Test fun lineSettings() {
        open()
        tab(1)
        // The Line sub-panel's only slider is "Line size", which slider() relies on.
        compose.onNodeWithText("Line").tap()
        settle()
        slider("Line size", 200f)
        assertEquals(200f, vm.lineSize.value, 0.01f)
    }

    @Test fun videoSettings() {
        open()
        tab(1)
        compose.onNodeWithText("Settings").tap()
        settle()
        slider("Duration", 20f)
        assertEquals(20f, vm.totalTime.value, 0.01f)
        // Both chips are tapped before a single settle, and the two values are checked together
        // afterwards.
        compose.onNodeWithText("SD").tap()
        compose.onNodeWithText("60 fps").tap()
        settle()
        assertEquals(CodecResolution.SD, vm.codecConfigFlow.value.resolution)
        assertEquals(60, vm.codecConfigFlow.value.fps)
    }

    @Test fun musicPanel() {
        open()
        tab(3)
        compose.onNodeWithText("No music yet").tap()
        settle()
        // Tapping the empty-music text navigates to the selection route. The test then hands a
        // song straight to kit.selectMusic and pops the route itself, without composing the
        // picker.
        assertEquals("feature_select_music", kit.nav.currentDestination?.route)
        kit.selectMusic.onResourceReady(SongEntity("s1", "Song One", "Artist", null, null))
        kit.nav.popBackStack()
        settle()
        assertEquals("s1", vm.currentSong.value?.id)
        // A newly picked song starts with the trim values [0, 50].
        assertEquals(listOf(0f, 50f), vm.songTrimValues.value)
        compose.onNodeWithText("Song One").assertExists()
        compose.onNodeWithContentDescription("remove song").tap()
        settle()
        assertNull(vm.currentSong.value)
        compose.onNodeWithText("No music yet").assertExists()
    }

    /** What the stage targets by itself reaches the editor: a new photo opens its controls, their hide closes them, an edited label's copy is selected. */
    @Test fun stageTargetReachesTheEditor() {
        open()
        tab(2)
        // A 20 by 20 PNG written to the app's files dir gives addMediaOnStage a real file URI.
        val photo = File(kit.app.filesDir, "m.png").apply { outputStream().use { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // runBlocking waits for the suspend call; afterwards the new element is the stage's last
        // one and must be the target.
        runBlocking { vm.addMediaOnStage(Uri.fromFile(photo)) }
        settle()
        assertSame(vm.activeStage.value.getElements().last(), vm.target1.value)
        compose.onNodeWithContentDescription("Layer").assertExists()
        // No settle follows this tap: target1 must already be cleared by the tap itself.
        compose.onNodeWithContentDescription("hide").tap()
        assertNull(vm.target1.value)
        // Four "icon" nodes mean the tab bar is back after the controls close.
        compose.onAllNodesWithContentDescription("icon").assertCountEquals(4)
        val label = StageLabel("old").also { vm.setStageLabel(it) }
        // The original is hidden before its copy is set, so the assertion shows that target1
        // follows the copy and not the first label.
        val copy = label.copy().also { label.hidden = true; vm.setStageLabel(it) }
        settle()
        assertSame(copy, vm.target1.value)
    }

    /** The selected element's Layer menu opens on the three stages and moves it to the one chosen. */
    @Test fun layerMenuMovesTheElement() {
        open()
        tab(2)
        val label = StageLabel("move me").also { vm.setStageLabel(it) }
        settle()
        compose.onNodeWithContentDescription("Layer").tap()
        // Up to 40 settle rounds run until "Overlay" appears. Each round is skipped once it is
        // there, so the loop never fails on its own and the next assertion does.
        repeat(40) { if (compose.onAllNodesWithText("Overlay").fetchSemanticsNodes().isEmpty()) settle() } // the menu's popup window
        compose.onNodeWithText("Overlay").assertExists()
        compose.onNodeWithText("Before").tap()
        // Choosing Before moves the label, so stageBefore holds exactly that one element.
        assertEquals(listOf(label), vm.stageBefore.value.getElements())
    }

    @Test fun previewReportsRisingProgress() {
        // Here only CropContainer is composed, through kit.show after initWithProjectUid, and its
        // callback collects each reported progress value.
        compose.mainClock.autoAdvance = false
        vm.initWithProjectUid(kit.storeProject())
        val seen = mutableListOf<Float>()
        kit.show { CropContainer(Modifier.fillMaxSize(), vm, { seen += it }, rememberDoodleState(100, 100)) }
        // Up to 100 settle rounds wait for both bitmaps before the mode is switched to animation.
        repeat(100) { if (vm.bitmap1.value == null || vm.bitmap2.value == null) settle() }
        vm.editorScreenMode.value = EditorScreenMode.ANIMATION
        // Forty steps of 50 ms (two seconds) move the Compose clock and the main looper together.
        repeat(40) {
            compose.mainClock.advanceTimeBy(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        // The run must report more than three values, all in 0..1, with at least one rise between
        // neighbours. A drop, such as a loop back to 0, is allowed.
        assertTrue("progress reported: $seen", seen.size > 3)
        assertTrue(seen.all { it in 0f..1f })
        assertTrue(seen.zipWithNext().any { (a, b) -> b > a })
    }
}
