package com.garlero.sidly

import android.Manifest
import android.database.sqlite.SQLiteDatabase
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import com.garlero.engine.scene.text.StageLabel
import com.garlero.textedit.TextEditVM
import org.junit.Assert.assertArrayEquals
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import com.garlero.choosemedia.ChooseMediaSettingsRepo
import com.garlero.resetUiDispatcher
import com.garlero.choosemedia.FakeMediaStore
import com.garlero.choosemedia.ui.ChooseMediaType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import java.io.File
import androidx.test.core.app.ApplicationProvider
import com.garlero.sidly.data.saveBoolean
import com.onesignal.OneSignal
import com.onesignal.notifications.INotification
import org.json.JSONObject
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import com.apphud.sdk.Apphud
import com.apphud.sdk.setPremiumAccessForTests
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.content.ContentServer
import stubs.server.linkpreview.LinkPreviewServer
import stubs.server.music.MusicServer
import stubs.server.stickers.StickersServer

/**
 * The start, as a user runs the app: SidlyApp and MainActivity with the stub servers they reach. The first
 * launch shows onboarding (then the offers), the next one the projects; it prints what is on screen and saves a screenshot
 * (target/start-screen.png). The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val music = MusicServer().start()
    private val content = ContentServer().start()
    private val servers = mapOf(
        "content" to (content.baseUrl to content::stop),
        "music" to (music.musicUrl to music::stop),
        "apple" to (music.appleUrl to {}),
        "linkpreview" to LinkPreviewServer().start().let { it.baseUrl to it::stop },
        "stickers" to StickersServer().start().let { it.baseUrl to it::stop },
    ).onEach { (name, server) -> System.setProperty("sidly.$name.url", server.first) }

    @After fun tearDown() = servers.forEach { (name, server) -> server.second(); System.clearProperty("sidly.$name.url") }

    /** Runs frames and the main looper until [text] shows (onboarding videos and animations never stop asking for frames). */
    private fun shows(text: String) = until("\"$text\" never showed") { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Runs frames and the main looper until [done], failing with [what] after [seconds]. */
    private fun until(what: String = "never came", seconds: Int = 15, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < end) { "$what:\n" + compose.onRoot().printToString(Int.MAX_VALUE) }
            compose.mainClock.advanceTimeByFrame(); shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5)
        }
    }

    @Test
    fun firstLaunchShowsOnboardingThenProjects() {
        compose.mainClock.autoAdvance = false
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        shows("Pick a before and an after photo")
        continueThroughOnboarding()
        // a free user gets the one-product offer; closing it opens the discount promo
        shows("How your free trial works")
        compose.onNodeWithContentDescription("close icon").performSemanticsAction(SemanticsActions.OnClick)
        shows("Get PRO with 50% off")
        first.pause().stop().destroy()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        shows("No projects yet")
        println(compose.onRoot().printToString(Int.MAX_VALUE))
        val shot = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888).also { screen.draw(Canvas(it)) }
        File("target/start-screen.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // the settings drawer from the top bar lists the maker's other apps from their link previews
        compose.onNodeWithContentDescription("toolbar menu").performSemanticsAction(SemanticsActions.OnClick)
        shows("Boomerang Video Maker & Loops")
        repeat(60) { compose.mainClock.advanceTimeByFrame(); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(compose.onAllNodesWithText("Boomerang Video Maker & Loops").fetchSemanticsNodes().single().boundsInRoot.left >= 0f)
    }

    private fun continueThroughOnboarding() = repeat(3) {
        shows("Continue")
        compose.onNodeWithText("Continue").performSemanticsAction(SemanticsActions.OnClick)
        repeat(60) { compose.mainClock.advanceTimeByFrame(); shadowOf(Looper.getMainLooper()).idle() }
    }

    /** A discount notification tapped while the projects show opens the offer. */
    @Test
    fun aDiscountNotificationOpensBuyNow() {
        compose.mainClock.autoAdvance = false
        ApplicationProvider.getApplicationContext<SidlyApp>().saveBoolean("TUTORIAL_SHOWN_KEY", true)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shows("No projects yet")
        OneSignal.Notifications.click(object : INotification { override val additionalData = JSONObject("""{"type":"discount"}""") })
        shows("All transitions and templates")
    }

    /** A premium user finishing onboarding lands on Projects/true, which opens the media picker for a new project once. */
    @Test
    fun aPremiumUserGoesFromOnboardingToTheMediaPicker() {
        compose.mainClock.autoAdvance = false
        Apphud.setPremiumAccessForTests(true)
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            continueThroughOnboarding()
            shows("Select media")
        } finally {
            Apphud.setPremiumAccessForTests(false)
        }
    }

    private fun button(text: String) = hasClickAction() and hasContentDescription(text)

    private lateinit var activity: MainActivity

    private fun tap(matcher: SemanticsMatcher, which: (SemanticsNodeInteractionCollection) -> SemanticsNodeInteraction = { it.onFirst() }) {
        until("nothing matches $matcher") { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        which(compose.onAllNodes(matcher)).performSemanticsAction(SemanticsActions.OnClick)
        repeat(60) { compose.mainClock.advanceTimeByFrame(); shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * A template tapped in the projects list, then two gallery photos: the project is stored with that
     * template (template_9 lasts 5.6 s; the fallback template_1, 4 s) and opens in the editor, where
     * recording a custom curve shows its tutorial (TutorialHandler over the routes), the picker routes
     * open, and a free user's render ends on the result screen.
     */
    /** Two photos in the gallery, then MainActivity's projects: a Pixels template tapped, then both photos picked; ends in the editor. */
    private fun createProjectFromATemplate(): SidlyApp {
        compose.mainClock.autoAdvance = false
        val app = ApplicationProvider.getApplicationContext<SidlyApp>()
        app.saveBoolean("TUTORIAL_SHOWN_KEY", true)
        FakeMediaStore.install()
        // the chooser opens on the last tab used, which its store keeps across tests in this JVM
        runBlocking { ChooseMediaSettingsRepo(app).saveLastMediaType(ChooseMediaType.GALLERY) }
        listOf(Color.RED, Color.BLUE).forEachIndexed { i, color ->
            val photo = File(app.cacheDir, "photo$i.png")
            photo.outputStream().use { Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
            app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                FakeMediaStore.ContentValues("Camera", "image/png", 10L + i).apply { put("_data", photo.path) })
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        resetUiDispatcher()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(hasText("Pixels"))
        val noText = SemanticsMatcher("has no text") { SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config }
        tap(hasClickAction() and noText and hasAnyAncestor(hasScrollToIndexAction()))
        shows("Select media")
        repeat(2) { tap(hasClickAction() and noText and hasAnyAncestor(hasScrollToIndexAction()) and !hasAnyDescendant(hasText("1"))) }
        tap(hasContentDescription("Localized description") and !hasAnyAncestor(hasScrollToIndexAction()))
        shows("Before")
        return app
    }

    @Test
    fun aTemplateThenTwoPhotosMakeAProjectThatOpensInTheEditor() {
        val app = createProjectFromATemplate()
        SQLiteDatabase.openDatabase(app.getDatabasePath("sidly_projects.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT name, duration FROM DiffProject", null).use {
                assertTrue(it.moveToFirst())
                assertEquals("Project #1" to 5.6f, it.getString(0) to it.getFloat(1))
            }
        }
        // settings tab, interpolator mode, add: recording a custom curve asks for its tutorial
        tap(hasContentDescription("icon")) { it[1] }
        val row = hasClickAction() and hasAnyAncestor(hasScrollToIndexAction())
        tap(row)
        tap(row) { it.onLast() }
        shows("Record your own animation curve")
        tap(hasText("I don't know how to", substring = true))
        tap(hasContentDescription("cancel"))
        // each picker route the editor opens comes back; Next on the music panel spends the free
        // user's free use on a render that ends on the result screen
        tap(hasContentDescription("icon")) { it[2] }
        tap(button("Sticker")); shows("Stickers"); back()
        tap(button("GIF")); shows("POPULAR"); back()
        compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasContentDescription("Doodle")))
            .performSemanticsAction(SemanticsActions.ScrollToIndex) { it(7) }
        tap(button("Add logo")); shows("Choose your logo"); back()
        tap(hasContentDescription("icon")) { it[3] }
        tap(hasClickAction() and hasText("No music yet", substring = true)); shows("Choose your own track")
        shows("Rock"); shows("Pop Song 1")
        // the Apple catalog, once agreed to, answers a search only with remote config's token
        tap(hasText("iTunes")); tap(hasText("I agree"))
        compose.onNode(hasSetTextAction()).performTextInput("nora"); shows("Pop Song 10"); back()
        tap(hasClickAction() and hasContentDescription(""))
        // the template's whole timeline renders, twice
        until("no result screen", seconds = 120) { compose.onAllNodes(hasContentDescription("Share")).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * A label on a new project: the text editor lists the content server's fonts, and "Open my fonts" takes a
     * font file from the system's picker into My fonts, where a tap sets it on the label.
     */
    @Test
    fun theTextEditorsFontsComeFromTheServerAndFromTheUsersFiles() {
        val app = createProjectFromATemplate()
        tap(hasContentDescription("icon")) { it[2] }
        tap(button("Label"))
        compose.onNode(hasSetTextAction()).performTextInput("Mine")
        tap(hasContentDescription("Fonts"))
        tap(hasText("Calligraphy"))
        // the bundled Roboto, then the server's Plain, Bold and Serif Italic
        until { compose.onAllNodes(hasContentDescription("template image")).fetchSemanticsNodes().size == 4 }
        compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("Calligraphy")))
            .performSemanticsAction(SemanticsActions.ScrollToIndex) { it(3) }
        tap(hasText("My fonts"))
        tap(hasText("Open my fonts"))
        val picked = File(app.cacheDir, "My Serif.ttf").apply { writeBytes(File(content.fontPath("DejaVuSerif.ttf")!!).readBytes()) }
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        tap(hasText("My Serif"))
        val label = ViewModelProvider(activity)[TextEditVM::class.java].target as StageLabel
        until { label.typeFacePath.isNotEmpty() }
        assertArrayEquals(picked.readBytes(), File(label.typeFacePath).readBytes())
    }

    private fun back() {
        compose.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
        repeat(60) { compose.mainClock.advanceTimeByFrame(); shadowOf(Looper.getMainLooper()).idle() }
    }

}
