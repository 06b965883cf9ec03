/*
 * Drives the music picker in Compose under Robolectric with native graphics, opened from the
 * editor that EditorKit builds against its stub server. The main clock's auto advance is off, so
 * every wait goes through frame(), which advances one frame and drains the main looper, and
 * shows() repeats that until a matcher finds a node. The tests cover genre chips and paging,
 * preview play and pause, the iTunes search behind its consent dialog, a picked song downloaded
 * into the editor, and a file imported through the system chooser.
 */
package com.garlero.music

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import com.garlero.idleUntil
import com.garlero.sidly.ui.home.compose.EditorKit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.server.music.MusicServer
import java.io.File

/** The music picker as the editor opens it (its music tab's prompt, the chooser and the app's music route) against the stub server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MusicScreenTest {
    /**
     * An empty rule: the activity comes from kit.start, not from the rule.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val kit = EditorKit()

    /**
     * Every source the shadow media player is given reports 30 s of audio, so previews can prepare
     * and play.
     */
    @Before fun setUp() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(30_000, 0) }

    @After fun tearDown() = kit.close()

    private fun frame() {
        compose.mainClock.advanceTimeByFrame()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * Waits until at least one node matches, then returns the first. On time out it fails with the
     * matcher's description and the printed semantics tree of the root, so the failure shows what
     * was on screen.
     */
    private fun shows(m: SemanticsMatcher): SemanticsNodeInteraction = compose.onAllNodes(m).also {
        runCatching { idleUntil { frame(); it.fetchSemanticsNodes().isNotEmpty() } }
            .onFailure { _ -> error("${m.description} never showed:\n" + compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE)) }
    }.onFirst()

    private fun shows(text: String) = shows(hasText(text))

    /**
     * Checks once, without waiting, so it only tells something after a wait that has let the
     * screen settle.
     */
    private fun gone(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty()

    /**
     * Clicks through semantics, then runs eight frames so that the click's effects are composed
     * before the next check.
     */
    private fun SemanticsNodeInteraction.tap() {
        performSemanticsAction(SemanticsActions.OnClick)
        repeat(8) { frame() }
    }

    /** The editor on a new project; its music tab's prompt opens the picker on the first genre. */
    private fun openPicker() {
        // Turned off before the editor starts, so frames run only when the test asks for them.
        compose.mainClock.autoAdvance = false
        kit.start(kit.storeProject())
        val tabs = compose.onAllNodesWithContentDescription("icon")
        // The editor's tab icons share the description "icon"; the fourth is the music tab.
        idleUntil { frame(); tabs.fetchSemanticsNodes().size >= 4 }
        tabs[3].tap()
        shows("No music yet").tap()
        shows("Pop Song 1")
    }

    @Test fun genreChipsSwitchTheListWhichPagesToTheLastSong() {
        openPicker()
        shows("Rock").tap()
        shows("Rock Song 1")
        // pages of 20: scrolling to the end loads the second page, and the list stops at the 23rd song
        val list = hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange) and
            hasAnyDescendant(hasText("Rock Song", substring = true))
        // Scrolling to index 22 can fail until the second page has loaded and the list holds 23
        // items, so the scroll is retried with a frame between tries.
        idleUntil { frame(); runCatching { shows(list).performSemanticsAction(SemanticsActions.ScrollToIndex) { it(22) } }.isSuccess }
        shows("Rock Song 23")
        // Index 23 would be a 24th song, which doesn't exist, so this scroll must fail.
        assertTrue(runCatching { shows(list).performSemanticsAction(SemanticsActions.ScrollToIndex) { it(23) } }.isFailure)
        assertTrue(gone("Pop Song 23"))
    }

    @Test fun aRowTapPlaysItsPreviewAndASecondTapPauses() {
        openPicker()
        // Matches a determinate progress indicator, the ring that tracks preview play; an
        // indeterminate spinner doesn't count.
        val ring = SemanticsMatcher("a play progress ring") {
            it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo).let { r -> r != null && r != ProgressBarRangeInfo.Indeterminate }
        }
        shows("Pop Song 2").tap()
        shows(ring)
        // The playing song is read from the kit's play state, so the test checks it there as well
        // as on screen.
        assertEquals("pop-2", kit.playState!!.currentPlay.value?.id)
        shows("Pop Song 2").tap()
        // A second tap on the same row stops play: no ring remains and there is no current song.
        assertTrue(compose.onAllNodes(ring).fetchSemanticsNodes().isEmpty())
        assertNull(kit.playState!!.currentPlay.value)
    }

    @Test fun appleModeOpensAfterConsentAndSearches() {
        openPicker()
        shows("iTunes").tap()
        shows("I agree")
        // the library stays behind the dialog until it is agreed
        assertTrue(gone("Search music"))
        shows("I agree").tap()
        shows("Search music")
        shows(hasSetTextAction()).performTextInput("nora")
        // Nora Vale sings every fifth song
        shows("Pop Song 10")
        // hasText matches the whole text by default, so Pop Song 10 doesn't satisfy this check;
        // the song the picker opened on is filtered out.
        assertTrue(gone("Pop Song 1"))
    }

    @Test fun aPickedSongIsDownloadedAndSetInTheEditor() {
        openPicker()
        shows("Pop Song 3").tap()
        // The done icon confirms the choice; the test then waits for the view model's current song
        // to be set.
        compose.onNodeWithContentDescription("done ic").tap()
        idleUntil { frame(); kit.vm.currentSong.value != null }
        val song = kit.vm.currentSong.value!!
        assertEquals("pop-3" to true, song.id to song.downloaded)
        assertEquals(listOf(0f, 50f), kit.vm.songTrimValues.value)
        val tone = kit.music.server.songs.first { it.id == "pop-3" }.tone
        // The downloaded file must equal, byte for byte, the stub server's WAV for that song's
        // tone.
        assertArrayEquals(MusicServer.wav(tone), kit.music.files.getDownloadedSongFile("pop-3")!!.readBytes())
        shows("Pop Song 3")
    }

    @Test fun anImportedTrackGoesToTheEditor() {
        openPicker()
        // The file the chooser will return, a WAV made with the stub server's helper.
        val src = File(kit.app.cacheDir, "My Tune.wav").apply { writeBytes(MusicServer.wav(440)) }
        shows("Choose your own track").tap()
        // The tap starts an ACTION_GET_CONTENT activity for result; the test answers it with the
        // file's Uri, as the system chooser would.
        val picker = shadowOf(kit.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(kit.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(src)))
        idleUntil { frame(); kit.vm.currentSong.value != null }
        // The title is the file name without its extension.
        assertEquals("My Tune", kit.vm.currentSong.value!!.title)
        // The imported bytes are copied to the downloaded-song file stored under the new song's
        // id.
        assertArrayEquals(src.readBytes(), kit.music.files.getDownloadedSongFile(kit.vm.currentSong.value!!.id)!!.readBytes())
    }
}
