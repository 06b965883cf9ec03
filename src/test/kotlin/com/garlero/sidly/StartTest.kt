package com.garlero.sidly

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
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import com.apphud.sdk.Apphud
import com.apphud.sdk.setPremiumAccessForTests
import org.junit.After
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
 * launch shows onboarding, the next one the projects; it prints what is on screen and saves a screenshot
 * (target/start-screen.png). The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val servers = mapOf(
        "content" to ContentServer().start().let { it.baseUrl to it::stop },
        "music" to MusicServer().start().let { it.baseUrl to it::stop },
        "linkpreview" to LinkPreviewServer().start().let { it.baseUrl to it::stop },
        "stickers" to StickersServer().start().let { it.baseUrl to it::stop },
    ).onEach { (name, server) -> System.setProperty("sidly.$name.url", server.first) }

    @After fun tearDown() = servers.forEach { (name, server) -> server.second(); System.clearProperty("sidly.$name.url") }

    /** Runs frames and the main looper until [text] shows (onboarding videos and animations never stop asking for frames). */
    private fun shows(text: String) {
        val end = System.currentTimeMillis() + 15_000
        while (compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "\"$text\" never showed:\n" + compose.onRoot().printToString(Int.MAX_VALUE) }
            compose.mainClock.advanceTimeByFrame()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun firstLaunchShowsOnboardingThenProjects() {
        compose.mainClock.autoAdvance = false
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        shows("Pick a before and an after photo")
        first.pause().stop().destroy()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        shows("No projects yet")
        println(compose.onRoot().printToString(Int.MAX_VALUE))
        val shot = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888).also { screen.draw(Canvas(it)) }
        File("target/start-screen.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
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
            repeat(3) {
                shows("Continue")
                compose.onNodeWithText("Continue").performSemanticsAction(SemanticsActions.OnClick)
                repeat(60) { compose.mainClock.advanceTimeByFrame(); shadowOf(Looper.getMainLooper()).idle() }
            }
            shows("Select media")
        } finally {
            Apphud.setPremiumAccessForTests(false)
        }
    }
}
