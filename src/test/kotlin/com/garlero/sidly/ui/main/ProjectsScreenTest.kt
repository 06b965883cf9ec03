/*
 * Runs the projects pager screen against the DAO of ProjectsTestEnv under Robolectric, on an 800
 * by 1000 dp screen. The three callbacks are recorded in fields, and each test checks both the
 * nodes shown and the stored rows. start() inserts rows and then composes with the clock paused.
 * Every wait goes through env.until with the main clock, and click() waits for a match, clicks the
 * first one and then advances 300 ms. After each test the env is stopped and premium access is
 * switched back off.
 */
package com.garlero.sidly.ui.main

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.semantics.SemanticsProperties
import com.apphud.sdk.Apphud
import com.apphud.sdk.setPremiumAccessForTests
import com.garlero.sidly.SidlyApp
import com.garlero.sidly.data.DiffProject
import com.garlero.sidly.ui.ProjectsTestEnv
import com.garlero.sidly.ui.main.compose.ProjectsPagerScreen
import com.garlero.sidly.ui.main.templates.ProjectsListTemplateViewModel.TemplateWithDefImgData
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = SidlyApp::class, qualifiers = "w800dp-h1000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProjectsScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val env = ProjectsTestEnv()
    /**
     * Project ids passed to onOpenProject, in call order.
     */
    private val opened = mutableListOf<String>()
    /**
     * The last template passed to onTemplateClick; it stays null until a template cell is tapped.
     */
    private var template: TemplateWithDefImgData? = null
    private var premiumClicks = 0

    /**
     * Premium access is reset so that a later test starts as a free user.
     */
    @After fun tearDown() { env.stop(); Apphud.setPremiumAccessForTests(false) }

    private fun start(vararg projects: Pair<String, String>) {
        // Dates of 1000, 2000, … ms follow the argument order, so later pairs are newer. Each row
        // gets the same image paths and no song.
        projects.forEachIndexed { i, (id, name) ->
            env.dao.insert(DiffProject(id, "/a.jpg", "/b.jpg", Date(1000L * (i + 1)), null, songId = null, name = name))
        }
        compose.mainClock.autoAdvance = false
        env.start { ProjectsPagerScreen(onPremiumClick = { premiumClicks++ }, onOpenProject = { opened += it }, onTemplateClick = { template = it }) }
    }

    /**
     * hasText matches the whole text by default, so this waits for a node whose text equals text.
     */
    private fun shows(text: String) = env.until(compose.mainClock) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun click(m: SemanticsMatcher) {
        env.until(compose.mainClock) { compose.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
        // onFirst takes the first match in tree order, so a matcher with several hits clicks the
        // earliest one.
        compose.onAllNodes(m).onFirst().performClick()
        // With the clock paused, 300 ms is advanced by hand so that menus, dialogs and navigation
        // can finish.
        compose.mainClock.advanceTimeBy(300)
    }

    private fun name(id: String) = runBlocking { env.dao.getById(id).first()?.name }

    @Test
    fun emptyListShowsThePlaceholderThenTheCards() {
        start()
        shows("No projects yet")
        // The row is inserted after composition, which checks that the list follows the DAO rather
        // than rows read once at start.
        env.dao.insert(DiffProject("p1", "/a.jpg", "/b.jpg", Date(), null, songId = null, name = "Project #1"))
        shows("Project #1")
        compose.onNodeWithText("No projects yet").assertDoesNotExist()
    }

    @Test
    fun tappingACardOpensItsProject() {
        start("p1" to "Project #1", "p2" to "Project #2")
        shows("Project #2")
        click(hasText("Project #1"))
        assertEquals(listOf("p1"), opened)
    }

    @Test
    fun renameThroughTheDialogIsStoredAndShown() {
        start("p1" to "Project #1")
        shows("Project #1")
        click(hasContentDescription("menu icon"))
        click(hasText("Rename"))
        // The field is found by its test tag, and its whole text is replaced in one step.
        compose.onNodeWithTag("rename_field").performTextReplacement("Holiday")
        click(hasText("Save"))
        shows("Holiday")
        assertEquals("Holiday", name("p1"))
    }

    @Test
    fun deleteRemovesTheProject() {
        start("p1" to "Project #1")
        shows("Project #1")
        click(hasContentDescription("menu icon"))
        click(hasText("Delete"))
        shows("No projects yet")
        // name() returns null once getById emits no row for the deleted id.
        assertEquals(null, name("p1"))
    }

    /**
     * Template cells are matched as clickable nodes with neither text nor content description.
     * click() takes the first such node on screen, and firstTemplateOf reads the result back from
     * template.
     */
    private val cell = hasClickAction() and SemanticsMatcher("no text") {
        SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config
    }

    private fun firstTemplateOf(chip: String): String {
        click(hasText(chip))
        click(cell)
        return template!!.template.name
    }

    @Test
    fun templateGroupsListTheirTemplatesAndATapHandsOneOn() {
        start()
        // Each chip is tapped in turn, and the name of its first template is checked.
        assertEquals("template_9", firstTemplateOf("Pixels"))
        assertEquals("template_11", firstTemplateOf("Waves"))
        assertEquals("template_8", firstTemplateOf("Grids"))
        assertEquals("template_1", firstTemplateOf("Lines"))
    }

    /** The top bar's PRO button opens the offer for a free user and goes away once the user is premium. */
    @Test
    fun theProButtonShowsOnlyWhileTheUserIsNotPremium() {
        start()
        click(hasContentDescription("pro button icon"))
        assertEquals(1, premiumClicks)
        Apphud.setPremiumAccessForTests(true)
        // Waits until no node has the PRO icon description after premium access is turned on.
        env.until(compose.mainClock) { compose.onAllNodes(hasContentDescription("pro button icon")).fetchSemanticsNodes().isEmpty() }
    }
}
