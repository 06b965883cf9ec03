/*
 * Drives the create-project flow under Robolectric, from picked photos to a row in the project
 * database. The test sets two photos on a CreateProjectViewModel that shares ProjectsTestEnv's
 * app, DAO and file store, shows the template pager, and waits for the view model's createdProj
 * flow to emit. The second test feeds an unreadable first photo and checks for the failure toast
 * and an empty table. The third waits until downloaded fonts reach a template's label. Each test
 * builds its own env and vm, and tearDown calls env.stop after it.
 */
package com.garlero.sidly.ui.create

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.garlero.engine.scene.text.StageLabel
import com.garlero.sidly.SidlyApp
import com.garlero.sidly.data.DiffProject
import com.garlero.sidly.ui.ProjectsTestEnv
import com.garlero.sidly.ui.create.compose.SelectTemplatePagerScreen
import com.garlero.sidly.ui.home.directions
import com.ixnerex.commonandroid.content.ProjectNumberProvider
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = SidlyApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreateProjectTest {
    /**
     * The rule hosts no activity of its own, because the screen is set through env.start; the
     * tests use the rule only for its main clock and node queries.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val env = ProjectsTestEnv()
    /**
     * The view model shares env's app, DAO and files, so what it saves is exactly what env.dao
     * reads back in the assertions.
     */
    private val vm = CreateProjectViewModel(env.app, env.dao, env.files, ProjectNumberProvider(env.app))

    @After fun tearDown() = env.stop()

    /**
     * Writes a 60x80 PNG of one flat colour into the cache dir and returns the file. PNG is
     * lossless, so the byte-for-byte comparisons against the stored copies can pass.
     */
    private fun photo(name: String, color: Int): File = File(env.app.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Subscribes to createdProj on Dispatchers.Default before the UI is driven, so no emission is
     * missed, and completes the deferred with the first project emitted. Tests then poll
     * isCompleted and do not suspend on it.
     */
    private fun created(): CompletableDeferred<DiffProject> = CompletableDeferred<DiffProject>().also { d ->
        CoroutineScope(Dispatchers.Default).launch { d.complete(vm.createdProj.first()) }
    }

    @Test
    fun twoPhotosAndATemplateFromThePagerMakeAStoredProject() {
        val before = photo("before.png", Color.RED)
        val after = photo("after.png", Color.BLUE)
        // The first call fills the before slot and the second fills the after slot, as the
        // img1Path and img2Path byte checks below expect.
        vm.setPhotoUri(Uri.fromFile(before))
        vm.setPhotoUri(Uri.fromFile(after))
        val result = created()
        var closed = false
        // With autoAdvance off, compose time moves only when the test moves it, so env.until is
        // handed the main clock to step while it polls.
        compose.mainClock.autoAdvance = false
        env.start { SelectTemplatePagerScreen(vm, onClose = { closed = true }) }
        env.until(compose.mainClock) { compose.onAllNodes(hasText("Pixels")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Pixels").performClick()
        // Steps the paused clock by 500 ms so the move to the Pixels page can run before the
        // choose button is pressed.
        compose.mainClock.advanceTimeBy(500)
        compose.onNodeWithText("Choose this template").performClick()
        env.until(compose.mainClock) { result.isCompleted }

        // Looks up the row by the emitted project's id; the flow's first value is null if nothing
        // was stored, which the !! turns into a failure.
        val stored = runBlocking { env.dao.getById(result.getCompleted().id).first() }!!
        // The expected number assumes a fresh ProjectNumberProvider on this app hands out 1.
        assertEquals("Project #1", stored.name)
        assertNull(stored.songId)
        // both photos copied into the app's storage
        assertTrue(stored.img1Path!!.startsWith(env.app.filesDir.path))
        assertArrayEquals(before.readBytes(), File(stored.img1Path!!).readBytes())
        assertArrayEquals(after.readBytes(), File(stored.img2Path!!).readBytes())
        // the configuration of the first Pixels template (template_9)
        assertEquals(directions[13].direction, stored.config.direction)
        assertEquals(5.6f, stored.config.duration)
        assertEquals("Before", (stored.config.stageBefore!!.getElements().single() as StageLabel).text)
        // the photos and the template are cleared for the next project
        assertNull(vm.img1.value)
        assertNull(vm.template)
        // onClose was never invoked, so creating the project leaves the pager open.
        assertTrue(!closed)
    }

    @Test
    fun unreadablePhotoCreatesNothingAndSaysSo() {
        // gone.png is never written, so reading the first photo fails.
        vm.setPhotoUri(Uri.fromFile(File(env.app.cacheDir, "gone.png")))
        vm.setPhotoUri(Uri.fromFile(photo("after.png", Color.BLUE)))
        // Calls createProject directly, skipping the pager, so the test checks only the failure
        // path.
        vm.createProject()
        // Without a clock argument, until just polls until some toast has been shown.
        env.until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Can't create the project", ShadowToast.getTextOfLatestToast())
        assertTrue(runBlocking { env.dao.getAll().first() }.isEmpty())
        // Unlike the success case, a failed create keeps the picked photos.
        assertTrue(vm.img1.value != null)
    }

    @Test
    fun downloadedFontsReachTheTemplateLabels() {
        val templates = env.templatesVm()
        // Index 3 of templatesLines must be template_4, which the next line checks before the font
        // is read.
        val template4 = templates.templatesLines[3].template
        assertEquals("template_4", template4.name)
        fun fontOfLabel() = (template4.sceneConfiguration.stageBefore!!.getElements().single() as StageLabel).typeFacePath
        // The label's font path is empty until the download finishes, so the test polls until it
        // is set.
        env.until { fontOfLabel().isNotEmpty() }
        // Downloaded fonts are expected under filesDir/fonts.
        assertTrue(fontOfLabel().startsWith(File(env.app.filesDir, "fonts").path))
    }
}
