/*
 * The tab bars of the element panels: the frame editor's and the shadow editor's tabs, the
 * category tab both draw, the clip controls (clip shape + corner radius), the shape/border tabs
 * of a media sticker and its frames list.
 */
package com.garlero.elementsedit

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.garlero.colorlist.ColorListContainer
import com.garlero.colorlist.ColorState
import com.garlero.engine.model.GradientColor
import com.garlero.engine.scene.compose.molecules.FrameElementMolecule
import com.garlero.engine.scene.decorators.FrameDecoratorsDataSource
import com.garlero.engine.scene.decorators.SVGFrameData
import com.garlero.engine.scene.sticker.ClipType
import com.garlero.engine.scene.sticker.ElementClipConfig
import com.garlero.engine.scene.sticker.StageSticker
import com.ixnerex.commonandroid.ui.components.GoodSlider
import com.ixnerex.localize.R

enum class FrameTab { FRAME, BACKGROUND, COLOR }

enum class ShadowTab { COLOR, BLUR, DISTANCE, ANGLE }

/** One category tab; the frame editor names its parameters title/isSelected, the shadow editor name/selected. */
@Composable
fun EditorControlCategoryTab(
    title: String = "",
    isSelected: Boolean = false,
    name: String = title,
    selected: Boolean = isSelected,
    onSelect: () -> Unit,
) {
    // Only name and selected are read here. They default to title and isSelected, so callers can
    // pass either pair, and if a caller passes both pairs, name and selected win. The semantics
    // selected flag matches the fill colour, so accessibility services report the same state the
    // user sees. RoundedCornerShape(50) rounds by 50 percent, which gives pill-shaped ends. The
    // primary-coloured border is drawn in both states, so an unselected tab still shows its
    // outline.
    Surface(
        Modifier.clickable(onClick = onSelect).semantics { this.selected = selected },
        shape = RoundedCornerShape(50),
        color = if (selected) MaterialTheme.colors.primary else Color.Transparent,
        contentColor = if (selected) MaterialTheme.colors.onPrimary else MaterialTheme.colors.onSurface,
        border = BorderStroke(1.dp, MaterialTheme.colors.primary),
    ) {
        Text(name, Modifier.padding(horizontal = 12.dp, vertical = 4.dp), style = MaterialTheme.typography.body2)
    }
}

/**
 * Clip of a sticker or collage: the clip type (none, square, circle) unless [radiusOnly], and
 * the corner radius 0..200 px; every change replaces the config in [state].
 */
@Composable
fun ClipConfigControls(state: MutableState<ElementClipConfig>, radiusOnly: Boolean = false) {
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // When radiusOnly is true, the type row and its spacer are skipped, leaving only the
        // radius slider and its label.
        if (!radiusOnly) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each ClipType entry becomes one tab, in declaration order, labelled by
                // lowercasing its name and capitalising the first letter. A tap copies the config
                // with the new type, so the current roundRadius is kept, and assigning state.value
                // recomposes every reader.
                ClipType.entries.forEach { type ->
                    EditorControlCategoryTab(title = type.name.lowercase().replaceFirstChar { it.uppercase() },
                        isSelected = state.value.type == type) { state.value = state.value.copy(type = type) }
                }
            }
            // This spacer lives inside the radiusOnly check, so it is only added when the tab row
            // above it exists.
            Spacer(Modifier.height(4.dp))
        }
        // Each move copies the config with the new radius and keeps the clip type. A step of 1
        // over 0..200 gives 201 positions.
        GoodSlider(value = state.value.roundRadius, modifier = Modifier.fillMaxWidth(), minValue = 0f, maxValue = 200f,
            stepValue = 1f, onPositionChanged = { state.value = state.value.copy(roundRadius = it) })
        // toInt truncates the radius for display, so a radius of 12.0 shows as "12".
        Text("${stringResource(R.string.radius)}: ${state.value.roundRadius.toInt()}", style = MaterialTheme.typography.body2)
    }
}

/**
 * These are the tabs of ShapesBordersTabContainer, and they are private to this file.
 */
private enum class ShapesTab { SHAPE, COLOR, WIDTH }

/**
 * Shape clip and shape border of a media sticker: the shapes list, the border colour and the
 * border width 0..50 px. The colour and width states are bound to the sticker by the caller.
 */
@Composable
fun ShapesBordersTabContainer(
    modifier: Modifier = Modifier,
    targetSticker: StageSticker?,
    shapeBorderColorState: ColorState,
    shapeBorderWidthState: MutableState<Float>,
    onBorderWidthStart: () -> Unit = {},
) {
    // The tab is held with plain remember and no key. It goes back to SHAPE whenever this
    // composable leaves composition, and it is not kept across configuration changes.
    var tab by remember { mutableStateOf(ShapesTab.SHAPE) }
    Column(modifier) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
            EditorControlCategoryTab(title = stringResource(R.string.sticker_title_shapes), isSelected = tab == ShapesTab.SHAPE) { tab = ShapesTab.SHAPE }
            Spacer(Modifier.width(8.dp))
            EditorControlCategoryTab(title = stringResource(R.string.colors), isSelected = tab == ShapesTab.COLOR) { tab = ShapesTab.COLOR }
            Spacer(Modifier.width(8.dp))
            // onBorderWidthStart runs on every tap of this tab, after the tab is switched, even
            // when WIDTH is already the selected tab.
            EditorControlCategoryTab(title = stringResource(R.string.tool_border), isSelected = tab == ShapesTab.WIDTH) {
                tab = ShapesTab.WIDTH
                onBorderWidthStart()
            }
        }
        Spacer(Modifier.height(8.dp))
        // The when covers every ShapesTab value, so exactly one content area is drawn below the
        // tabs at any time.
        when (tab) {
            ShapesTab.SHAPE -> ShapesListContainer(Modifier.fillMaxWidth(), targetSticker)
            ShapesTab.COLOR -> ColorListContainer(colors = GradientColor.colors, colorState = shapeBorderColorState, useNoColor = true)
            ShapesTab.WIDTH -> Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                // With a step of 0.5 over 0..50, the slider has 101 positions. Each move writes
                // straight into the caller's state, so the caller sees the new width immediately.
                GoodSlider(value = shapeBorderWidthState.value, modifier = Modifier.fillMaxWidth(), minValue = 0f, maxValue = 50f,
                    stepValue = 0.5f, onPositionChanged = { shapeBorderWidthState.value = it })
                Text("${stringResource(R.string.tool_border)}: ${shapeBorderWidthState.value.formatSize()} px",
                    style = MaterialTheme.typography.body2)
            }
        }
    }
}

/**
 * The frames a media sticker can wear, after a "none" tile. A tap sets the frame on the sticker
 * (as the user's choice, fitting the sticker to it), then reports it.
 */
@Composable
fun FramesListContainer(
    modifier: Modifier = Modifier,
    sticker: StageSticker?,
    onFrameSelected: (SVGFrameData) -> Unit = {},
) {
    // The state is keyed on sticker, so passing a different sticker resets the highlight to that
    // sticker's frame id. Between such changes, taps update this local value, so the highlight
    // moves without reading the sticker again.
    var current by remember(sticker) { mutableStateOf(sticker?.getFrameId()) }
    LazyRow(modifier, contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            // The "none" tile is highlighted while current is null. A tap removes the frame and
            // clears current, but it does not call onFrameSelected. If sticker is null, only the
            // local highlight changes.
            EditorControlCategoryTab(title = "—", isSelected = current == null) {
                sticker?.removeFrame()
                current = null
            }
        }
        // Frames appear in the data source's order. A frame is highlighted when its id equals
        // current.
        items(FrameDecoratorsDataSource.frames) { frame ->
            val selected = current == frame.id
            FrameElementMolecule(
                Modifier.size(48.dp).semantics { contentDescription = "frame ${frame.id}"; this.selected = selected }
                    .clickable {
                        // The sticker is updated first, then the local highlight, then
                        // onFrameSelected, so the callback runs after the sticker already has the
                        // frame. The callback also runs when sticker is null.
                        sticker?.setFrame(frame.id, true)
                        current = frame.id
                        onFrameSelected(frame)
                    },
                data = frame,
                borderWidth = if (selected) 2.dp else 0.dp,
                borderColor = if (selected) androidx.compose.material3.MaterialTheme.colorScheme.primary
                else androidx.compose.material3.MaterialTheme.colorScheme.onSurface,
            )
        }
    }
}
