/*
 * Drives the text editing screen under Robolectric, against a local content server and in-memory
 * Room databases. It checks that each control writes through to the view model's target label.
 * Each test first makes a target: a new label, a watermark or a copy of a stage label. Then show()
 * hosts the screen in a test activity and type() enters text. Panels and tabs are opened by
 * description or text, and sliders and swatches are driven through semantics. Saves, closing and
 * premium requests land in fields for the assertions, and tearDown undoes everything in a set
 * order.
 */
package com.garlero.textedit

import android.content.Context
import android.graphics.Paint
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModel
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.choosemedia.PickerTestActivity
import com.garlero.colorlist.ColorPickerViewModel
import com.garlero.colorlist.db.ColorDatabase
import com.garlero.engine.model.GradientColor
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.text.StageLabel
import com.ixnerex.fontly.FontsVM
import com.ixnerex.fontly.core.repo.DefaultBundledFontsConfig
import com.ixnerex.fontly.data.BundledContentInitializer
import com.ixnerex.fontly.data.CustomFontSettingsRepo
import com.ixnerex.fontly.data.FilesManager
import com.ixnerex.fontly.data.db.ContentDB
import com.ixnerex.fontly.data.di.ApiModule
import com.ixnerex.fontly.data.repo.FontsContentRepoImpl
import dagger.hilt.android.internal.lifecycle.TestViewModelComponent
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.content.ContentServer

@RunWith(RobolectricTestRunner::class)
class TextEditScreenTest {
    /**
     * An empty rule starts no activity of its own. Each screen is hosted by a PickerTestActivity
     * built in activity(), and the rule is used only to find nodes, act on them and wait for idle.
     */
    @get:Rule val rule = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Started as the instance is built. JUnit builds one instance per test, so each test gets its
     * own server, which tearDown stops.
     */
    private val server = ContentServer().start()
    /**
     * Property initializers run in order, so the content URL points at this server before
     * getFontsApi and getOkHttp are called for the repository below.
     */
    private val api = ApiModule().also { System.setProperty("sidly.content.url", server.baseUrl) }
    private val contentDb = Room.inMemoryDatabaseBuilder(context, ContentDB::class.java).build()
    private val colorDb = Room.inMemoryDatabaseBuilder(context, ColorDatabase::class.java).build()
    /**
     * This one repository backs the FontsVM factory and the direct initialize and addCustomFont
     * calls in the tests. What those calls store is therefore what the screen can list.
     */
    private val repo = FontsContentRepoImpl(
        context, api.getFontsApi(), contentDb.fontsDao(), FilesManager(context, api.getOkHttp()),
        CustomFontSettingsRepo(context), DefaultBundledFontsConfig()
    )
    /**
     * Its callback ignores all three arguments; no test here adds a sticker.
     */
    private val vm = TextEditVM(context, StickerLoader { _, _, _ -> })
    /**
     * Filled by onElementReady; tests check it stays empty until Apply is pressed with text.
     */
    private val saved = mutableListOf<StageLabel>()
    private var closed = false
    /**
     * Each action passed to onNeedPremium is kept, so a test can invoke it later as if the
     * purchase went through.
     */
    private val premiumAsks = mutableListOf<() -> Unit>()

    @Before fun setUp() {
        val vms: Map<Class<out ViewModel>, () -> ViewModel> = mapOf(
            FontsVM::class.java to { FontsVM(context, repo) },
            ColorPickerViewModel::class.java to { ColorPickerViewModel(colorDb.bookmarkedColorDao()) },
        )
        // Set on the activity class before any activity is built, so every screen gets its view
        // models from these factories.
        PickerTestActivity.component = TestViewModelComponent(vms)
    }

    private val activities = mutableListOf<org.robolectric.android.controller.ActivityController<PickerTestActivity>>()

    /** A test activity that [tearDown] destroys before the databases close, so no font query runs on a closed one. */
    private fun activity() = Robolectric.buildActivity(PickerTestActivity::class.java).also { activities += it }.setup().get()

    @After fun tearDown() {
        // Each activity is paused, stopped and destroyed first, then the rule waits for idle. This
        // lets pending screen work end before the server and databases it reads go away.
        activities.forEach { it.pause().stop().destroy() }
        rule.waitForIdle()
        server.stop()
        System.clearProperty("sidly.content.url")
        contentDb.close()
        colorDb.close()
    }

    /**
     * Hosts the screen with its callbacks wired to the fields above. isUserPremium is false, so
     * premium fonts go through onNeedPremium.
     */
    private fun show() {
        activity().setContent {
            TextEditScreen(vm, onClose = { closed = true }, onNeedPremium = { premiumAsks += it }, isUserPremium = false, onElementReady = { saved += it })
        }
        rule.waitForIdle()
    }

    /**
     * Read fresh on each use, so it follows any reassignment of vm.target; the cast fails if the
     * target is not a label.
     */
    private val label get() = vm.target as StageLabel

    private fun type(text: String) {
        // onNode requires a single match, so the screen must show exactly one text field.
        rule.onNode(hasSetTextAction()).performTextInput(text)
        // A substring check, so text typed onto an existing label also passes; it waits up to 5 s
        // for the text to reach the label.
        rule.waitUntil(5_000) { text in label.text }
    }

    /** The 0..1 sliders of the open panel (opacity, widths, spacings...), top to bottom. */
    private fun percentSliders(): List<SemanticsNodeInteraction> {
        // Matches only sliders whose range is exactly 0..1, which leaves out the font size slider
        // with its 10..256 range.
        val m = SemanticsMatcher("0..1 slider") { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.range == 0f..1f }
        // Each node is found again by its id, so an index keeps pointing at the same slider. The
        // order is taken at call time, so call this again after switching tabs.
        return rule.onAllNodes(m).fetchSemanticsNodes().map { n -> rule.onNode(SemanticsMatcher("node ${n.id}") { it.id == n.id }) }
    }

    /**
     * The value is in the slider's own units: 0..1 for percent sliders, points for the size
     * slider.
     */
    private fun SemanticsNodeInteraction.slideTo(v: Float) = performSemanticsAction(SemanticsActions.SetProgress) { it(v) }

    /** The plain colour swatches of the open colour list (no icon, no text). */
    private fun swatch(i: Int) {
        // Matches buttons with neither a description nor text. i counts among all such nodes on
        // screen at call time, so which swatch it hits depends on the open panel.
        val m = SemanticsMatcher("swatch") {
            it.config.getOrNull(SemanticsProperties.Role) == Role.Button &&
                SemanticsProperties.ContentDescription !in it.config && SemanticsProperties.Text !in it.config
        }
        rule.onAllNodes(m)[i].performClick()
        rule.waitForIdle()
    }

    private fun openStyleTab(tab: String) {
        rule.onNodeWithContentDescription("Style").performClick()
        rule.onNodeWithText(tab).performClick()
        rule.waitForIdle()
    }

    @Test fun newLabelTextIsEditedAndSaved() {
        vm.createLabelAndSetTarget(null)
        show()
        // no text yet: apply does nothing
        rule.onNodeWithContentDescription("Apply").performClick()
        assertTrue(saved.isEmpty())
        type("Hello")
        rule.onNodeWithContentDescription("Apply").performClick()
        // The saved label is the target itself, and its single line matches the typed text; a
        // plain label has no icon.
        assertEquals(listOf(label), saved)
        assertEquals("Hello", saved[0].text)
        assertEquals(listOf("Hello"), saved[0].textLines)
        assertEquals(null, vm.icon.value)
    }

    @Test fun watermarkLabelKeepsItsIcon() {
        vm.createWaterMarkAndSetTarget(null, R.drawable.ic_style)
        show()
        type("Mine")
        rule.onNodeWithContentDescription("Apply").performClick()
        assertEquals("Mine", saved.single().text)
        assertEquals(R.drawable.ic_style, vm.icon.value)
        // editing a label of the stage is no watermark
        vm.target = saved.single().copy()
        assertEquals(null, vm.icon.value)
    }

    @Test fun fontFromTheContentServerBecomesTheTypeface() {
        vm.createLabelAndSetTarget(null)
        show()
        type("Font")
        rule.onNodeWithContentDescription("Fonts").performClick()
        // the colour fonts tab (the tab is kept across launches: chosen here) lists the server's colour fonts
        rule.onNodeWithText("Colors").performClick()
        // Waits up to 20 s for both colour fonts the server offers in this tab.
        rule.waitUntil(20_000) { rule.onAllNodesWithContentDescription("template image").fetchSemanticsNodes().size == 2 }
        rule.onAllNodesWithContentDescription("template image")[0].performClick()
        rule.waitUntil(20_000) { label.typeFacePath.isNotEmpty() }
        // The typeface path points at a local file with the same bytes as the server's font, so
        // the download is complete.
        assertArrayEquals(File(server.fontPath("DejaVuSansMono.ttf")!!).readBytes(), File(label.typeFacePath).readBytes())
        rule.onNodeWithContentDescription("Apply").performClick()
        assertEquals(label.typeFacePath, saved.single().typeFacePath)
    }

    @Test fun bundledFontAndPremiumGate() {
        // Stores the bundled fonts before the screen opens, so the tab lists them along with the
        // server's.
        runBlocking { BundledContentInitializer(repo).initialize() }
        vm.createLabelAndSetTarget(null)
        show()
        type("Roboto")
        rule.onNodeWithContentDescription("Fonts").performClick()
        rule.onNodeWithText("Calligraphy").performClick()
        // the bundled font first, then the server's Plain, Bold and (premium) Serif Italic
        rule.waitUntil(20_000) { rule.onAllNodesWithContentDescription("template image").fetchSemanticsNodes().size == 4 }
        // Index 3 is the premium font. With isUserPremium false, the click asks for premium once
        // and leaves the typeface unset.
        rule.onAllNodesWithContentDescription("template image")[3].performClick()
        rule.waitForIdle()
        assertEquals(1, premiumAsks.size)
        assertEquals("", label.typeFacePath)
        rule.onAllNodesWithContentDescription("template image")[0].performClick()
        rule.waitUntil(20_000) { label.typeFacePath.isNotEmpty() }
        // The bundled entry gives a file equal to the raw font shipped with the app.
        val shipped = context.resources.openRawResource(com.garlero.sidly.R.font.roboto_regular).use { it.readBytes() }
        assertArrayEquals(shipped, File(label.typeFacePath).readBytes())
        // the user buys: the premium font is taken
        premiumAsks.single().invoke()
        val italic = File(server.fontPath("DejaVuSerif-Italic.ttf")!!).readBytes()
        // Running the kept action applies the premium font that was refused before.
        rule.waitUntil(20_000) { File(label.typeFacePath).readBytes().contentEquals(italic) }
    }

    @Test fun customFontFromMyFonts() {
        var opened = 0
        vm.createLabelAndSetTarget(null)
        // Set up without show(), so only onOpenCustomFonts is wired and neither saving nor closing
        // is recorded.
        activity().setContent {
            TextEditScreen(vm, onOpenCustomFonts = { opened++ }, isUserPremium = false)
        }
        type("Mine")
        rule.onNodeWithContentDescription("Fonts").performClick()
        rule.onNodeWithText("My fonts").performClick()
        rule.onNodeWithText("Open my fonts").performClick()
        assertEquals(1, opened)
        // A font copied into the cache stands for one the user picked. Adding it to the repository
        // makes it appear under the name given.
        val picked = File(context.cacheDir, "mine.ttf").apply { writeBytes(File(server.fontPath("DejaVuSerif.ttf")!!).readBytes()) }
        runBlocking { repo.addCustomFont(android.net.Uri.fromFile(picked), "My Serif") }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("My Serif").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("My Serif").performClick()
        rule.waitUntil(10_000) { label.typeFacePath.isNotEmpty() }
        assertArrayEquals(picked.readBytes(), File(label.typeFacePath).readBytes())
    }

    @Test fun fillColourGradientAndOpacity() {
        vm.createLabelAndSetTarget(null)
        show()
        type("Paint")
        openStyleTab("Color")
        swatch(2)
        assertEquals(GradientColor.colors[2].color, label.fillColor.color)
        percentSliders()[0].slideTo(0.5f)
        rule.waitForIdle()
        // The first percent slider in this tab is opacity, so 0.5 halves it.
        assertEquals(0.5f, label.fillColor.opacity, 0.01f)
        // the gradient toggle (first button with an empty description) shows the gradients
        rule.onAllNodesWithContentDescription("")[0].performClick()
        rule.waitForIdle()
        swatch(0)
        // After the toggle, swatch 0 is the first gradient entry, and both of its colours reach
        // the fill.
        val gradient = GradientColor.colors.first { it.isGradient() }
        assertEquals(gradient.color, label.fillColor.color)
        assertEquals(gradient.toColor, label.fillColor.toColor)
    }

    @Test fun alignmentSpacingSizeAndTemplate() {
        vm.createLabelAndSetTarget(null)
        show()
        type("Style")
        openStyleTab("Spacing")
        // The only button described as "icon" here sets the alignment to right.
        rule.onNodeWithContentDescription("icon").performClick()
        rule.waitForIdle()
        assertEquals(Paint.Align.RIGHT, label.textAlign)
        percentSliders()[0].slideTo(0.75f)
        percentSliders()[1].slideTo(0.75f)
        rule.waitForIdle()
        // 0.75 is a quarter above the middle. It gives 50 line points and 0.15 letter spacing,
        // half of the 0.3 reached at 1.
        assertEquals(50, label.lineinterval)
        assertEquals(0.15f, label.letterSpacing, 0.001f)
        // the font size slider shows after a second
        val size = SemanticsMatcher("size slider") { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.range == 10f..256f }
        rule.waitUntil(5_000) { rule.onAllNodes(size).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(size).slideTo(100.4f)
        rule.waitForIdle()
        assertEquals(100f, label.textSize)
        // the second template: white text with a black outline of 3
        rule.onAllNodesWithText("abc")[1].performClick()
        rule.waitForIdle()
        assertEquals(3f, label.strokeWidth)
        assertEquals(0xFF000000.toInt(), label.strokeColor.color)
    }

    @Test fun shadowOutlineCanvasAndBorder() {
        vm.createLabelAndSetTarget(null)
        show()
        type("Deco")
        openStyleTab("Shadow")
        swatch(1) // black
        percentSliders().let { it[1].slideTo(0.5f); it[2].slideTo(0.5f) } // blur 5, distance 10 (after opacity)
        rule.waitForIdle()
        val shadow = label.shadowConfig!!
        assertEquals(5f, shadow.radius, 0.01f)
        assertEquals(7.07f, shadow.dx, 0.05f) // 10 at 45°
        assertEquals(7.07f, shadow.dy, 0.05f)
        assertEquals(0xFF000000.toInt(), shadow.color)

        // Each style tab is switched by its text, and the percent sliders are looked up again
        // because the panel changed.
        rule.onNodeWithText("Stroke").performClick()
        swatch(2)
        percentSliders()[0].slideTo(0.4f)
        rule.waitForIdle()
        assertEquals(GradientColor.colors[2].color, label.strokeColor.color)
        // 0.4 gives a width of 4, so the stroke slider runs ten points per unit.
        assertEquals(4f, label.strokeWidth, 0.01f)

        rule.onNodeWithText("Canvas").performClick()
        swatch(3)
        percentSliders().let { it[1].slideTo(0.5f); it[3].slideTo(0.5f) } // radius 50, width 80
        rule.waitForIdle()
        assertEquals(GradientColor.colors[3].color, label.backgroundColor.color)
        assertEquals(50f, label.cornerRadius, 0.01f)
        // Half of the canvas width range, whose full value is 160, shows up as 80 of extra padding
        // on the left.
        assertEquals(80f, label.extraPadding!!.left, 0.01f)

        rule.onNodeWithText("Border").performClick()
        swatch(1)
        percentSliders()[1].slideTo(0.2f)
        rule.waitForIdle()
        assertEquals(GradientColor.colors[1].color, label.borderColor.color)
        // 0.2 on the second slider gives a border width of 2.
        assertEquals(2f, label.borderWidth, 0.01f)

        rule.onNodeWithContentDescription("Apply").performClick()
        assertSame(label, saved.single())
    }

    @Test fun cancelLeavesTheLabelOnStageUnchanged() {
        val stage = Stage()
        // The stage label has a shadow, so the check below shows that the copy carries it over.
        val original = StageLabel(text = "Keep").apply { shadowConfig = com.garlero.engine.scene.text.shadow.ShadowConfig(3f, 0f, 4f, 0x80FF0000.toInt()) }
        stage.addElement(original)
        // Only a copy is edited; the original stays on the stage so it can be compared after
        // closing.
        vm.target = original.copy()
        show()
        type(" more")
        openStyleTab("Spacing")
        rule.onNodeWithContentDescription("icon").performClick()
        rule.waitForIdle()
        // the copy came in with the shadow it had
        assertEquals(4f, label.shadowConfig!!.dy, 0.01f)
        assertEquals(0x80FF0000.toInt(), label.shadowConfig!!.color)
        assertSame(stage, label.stage)
        rule.onNodeWithContentDescription("Close").performClick()
        assertTrue(closed)
        assertTrue(saved.isEmpty())
        // Closing leaves the original's text and centre alignment as they were, and the edited
        // target is not equal to it.
        assertEquals("Keep", original.text)
        assertEquals(Paint.Align.CENTER, original.textAlign)
        assertNotEquals(original, vm.target)
    }
}
