/*
 * Renders StageElementEditButtonsPanel with its buttons wired to a Stage holding two labels. It
 * presses Duplicate, Down, Up and Delete and checks the element order after each press. It also
 * checks that the Duration button follows the ToolButtonType provided through LocalToolButtonType.
 * A further test covers AdditionalSettingsType.switch, and checks that LayersDropDown retargets
 * the stage and closes after a pick.
 */
package com.garlero.elementsedit

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.garlero.elementsedit.layers.LayersDropDown
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.text.StageLabel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ElementEditButtonsTest {
    /**
     * The rule starts with no content; each test sets content on an activity built with
     * Robolectric.
     */
    @get:Rule val rule = createEmptyComposeRule()

    private val stage = Stage()
    private val a = StageLabel(text = "a").also { stage.addElement(it) }
    /**
     * b is added last and ends up as stage.target, which the later assertSame(b, stage.target)
     * relies on.
     */
    private val b = StageLabel(text = "b").also { stage.addElement(it) }

    /**
     * Being state, a new value recomposes the panel under the new provided type.
     */
    private val type = mutableStateOf(ToolButtonType.FONTLY)

    /**
     * Delete and Duplicate act only on a non-null target; layer moves go through the stage's own
     * target methods.
     */
    private fun show() {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            CompositionLocalProvider(LocalToolButtonType provides type.value) {
                StageElementEditButtonsPanel(
                    onDelete = { stage.target?.let(stage::removeElement) },
                    onDuplicate = { stage.target?.let(stage::duplicateElement) },
                    onLayerUp = { stage.targetLayerUp() },
                    onLayerDown = { stage.targetLayerDown() },
                ) {}
            }
        }
    }

    @Test
    fun duplicateMovesAndDeletesTheTarget() {
        show()
        rule.onNodeWithContentDescription("Duplicate").performClick()
        // The copy becomes the target and is appended after the existing elements.
        val copy = stage.target!!
        assertNotSame(b, copy)
        assertEquals(listOf(a, b, copy), stage.getElements())
        assertEquals("b", (copy as StageLabel).text)
        rule.onNodeWithContentDescription("Down").performClick()
        // Two moves down take the copy from index 2 to index 0.
        rule.onNodeWithContentDescription("Down").performClick()
        assertEquals(listOf(copy, a, b), stage.getElements())
        // One move up puts it back at index 1, between a and b.
        rule.onNodeWithContentDescription("Up").performClick()
        assertEquals(listOf(a, copy, b), stage.getElements())
        rule.onNodeWithContentDescription("Delete").performClick()
        assertEquals(listOf(a, b), stage.getElements())
        // Deleting the target also leaves the stage with no target.
        assertEquals(null, stage.target)
    }

    @Test
    fun flavourConfigDecidesDuration() {
        // The duration button comes with the sidly flavour only.
        show()
        rule.onNodeWithContentDescription("Delete").assertExists()
        rule.onNodeWithContentDescription("Duration").assertDoesNotExist()
        // Changing the state recomposes the panel, and the Duration button appears.
        type.value = ToolButtonType.SIDLY
        rule.onNodeWithContentDescription("Duration").assertExists()
    }

    @Test
    fun settingsTypeTogglesAndLayersMenuTargetsTheElement() {
        // switch picks a new type, and picking the current type again returns NONE.
        assertEquals(AdditionalSettingsType.SHADOW, AdditionalSettingsType.NONE.switch(AdditionalSettingsType.SHADOW))
        assertEquals(AdditionalSettingsType.NONE, AdditionalSettingsType.SHADOW.switch(AdditionalSettingsType.SHADOW))
        val open = mutableStateOf(true)
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            Row {
                LayersDropDown(expanded = open.value, onDismiss = { open.value = false },
                    layerList = stage.getElements().reversed(), onLayerClick = { stage.setTarget(it) })
            }
        }
        assertSame(b, stage.target)
        // Both entries show "Text", so index 1 is a.
        rule.onAllNodesWithText("Text")[1].performClick()
        assertSame(a, stage.target)
        // A pick also closes the menu through onDismiss.
        assertEquals(false, open.value)
    }
}
