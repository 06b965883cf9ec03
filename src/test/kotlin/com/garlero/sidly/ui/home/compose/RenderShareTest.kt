package com.garlero.sidly.ui.home.compose

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import com.garlero.sidly.data.SceneConfigEntity
import com.garlero.sidly.ui.home.compose.nav.SidlyScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RenderShareTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val kit = EditorKit()

    @After fun tearDown() = kit.close()

    private fun settle() = repeat(8) { compose.mainClock.advanceTimeByFrame(); kit.idle() }

    /** Music tab, Next (save): the render runs on the Rendering route and ends on ResultShare with the full file. */
    @Test fun renderingRouteGoesToResultShareThenIntents() {
        compose.mainClock.autoAdvance = false
        kit.start(kit.storeProject(config = SceneConfigEntity(time = 1f)), premium = true) // a 1 s timeline renders quickly
        settle()
        compose.onAllNodesWithContentDescription("icon")[3].performSemanticsAction(SemanticsActions.OnClick)
        settle()
        compose.onAllNodesWithContentDescription("")[0].performSemanticsAction(SemanticsActions.OnClick)
        repeat(50) { if (kit.nav.currentDestination?.route != SidlyScreen.ResultShare.route) settle() }
        assertEquals(SidlyScreen.ResultShare.route, kit.nav.currentDestination?.route)
        settle() // the route is current before its screen is composed
        val res = assertNotNull(kit.vm.resultResourceStateFlow.value).let { kit.vm.resultResourceStateFlow.value!! }
        assertTrue(res.file.length() > 0)
        compose.onNodeWithContentDescription("Save").performSemanticsAction(SemanticsActions.OnClick)
        val save = shadowOf(kit.activity).nextStartedActivity
        assertTrue(save.toString().contains(res.file.name) || save.extras.toString().contains(res.file.name))
        compose.onNodeWithContentDescription("Share").performSemanticsAction(SemanticsActions.OnClick)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(kit.activity).nextStartedActivity.action)
    }
}
