/*
 * Shows a shadow editor as four tabs (color, blur, distance, angle), with the controls for the
 * selected tab underneath. A local tab value picks which panel is composed, and only that panel is
 * on screen. Every control writes straight into the ColorState or ShadowState the caller passed
 * in, so edits reach the caller through those objects rather than through callbacks. The selected
 * tab lives only in this composition.
 */
package com.garlero.elementsedit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garlero.colorlist.ColorListContainer
import com.garlero.colorlist.ColorState
import com.garlero.engine.model.GradientColor
import com.ixnerex.commonandroid.ui.components.GoodSlider
import com.ixnerex.commonandroid.ui.components.ShadowState
import com.ixnerex.localize.R

/**
 * Holds no shadow values itself: the caller owns both state objects, and recomposition follows
 * their reads, such as opacity, blurRadius, distance and angle.
 */
@Composable
fun ShadowTabContainer(
    modifier: Modifier = Modifier,
    shadowColorState: ColorState,
    shadowState: ShadowState
) {
    // Plain remember keeps the tab only while this container stays in composition, so it starts
    // again on COLOR whenever the container is composed anew.
    val tabState = remember {
        mutableStateOf(ShadowTab.COLOR)
    }
    Column(
        modifier = modifier
    ) {
        // Each tab sets tabState when clicked and is drawn as selected when it matches tabState,
        // so exactly one tab is selected at a time.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            EditorControlCategoryTab(
                name = stringResource(R.string.colors),
                selected = tabState.value == ShadowTab.COLOR
            ) { tabState.value = ShadowTab.COLOR }
            Spacer(
                modifier = Modifier.width(8.dp)
            )
            EditorControlCategoryTab(
                name = stringResource(R.string.blur),
                selected = tabState.value == ShadowTab.BLUR
            ) { tabState.value = ShadowTab.BLUR }
           Spacer(
                modifier = Modifier.width(8.dp)
            )
            EditorControlCategoryTab(
                name = stringResource(R.string.tool_distance),
                selected = tabState.value == ShadowTab.DISTANCE
            ) { tabState.value = ShadowTab.DISTANCE }
            Spacer(
                modifier = Modifier.width(8.dp)
            )
            EditorControlCategoryTab(
                name = stringResource(R.string.tool_angle),
                selected = tabState.value == ShadowTab.ANGLE
            ) { tabState.value = ShadowTab.ANGLE }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // Branches exhaustively on tabState, so adding a ShadowTab value needs a matching branch
        // here.
        when (tabState.value) {
            ShadowTab.COLOR -> {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Colour choices come from GradientColor.colors, and both transparent and
                    // gradient picks are allowed; the choice is written into shadowColorState.
                    ColorListContainer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp),
                        colors = GradientColor.colors,
                        colorState = shadowColorState,
                        useNoColor = true,
                    )
                    // The opacity controls show only while opacity is above zero. The slider's
                    // minimum is 0.01, so it can never hide itself; only another write to opacity,
                    // for example from the colour list, can set it to zero.
                    if (shadowColorState.opacity > 0f) {
                        Spacer(modifier = Modifier.height(8.dp))
                        GoodSlider(
                            modifier = Modifier.fillMaxWidth(),
                            min = 0.01f,
                            max = 1f,
                            step = 0.01f,
                            value = shadowColorState.opacity,
                            onValue = { shadowColorState.opacity = it }
                        )
                        Spacer(modifier = Modifier.height(2.dp))
                        // The percentage is truncated rather than rounded, so an opacity of 0.355
                        // shows as 35%.
                        Text(
                            text = stringResource(R.string.opacity) + ": ${(shadowColorState.opacity * 100).toInt()}%",
                            style = MaterialTheme.typography.body2
                        )
                    }
                }
            }
            ShadowTab.BLUR -> {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Blur runs from 1 to 100 in whole steps, so the minimum is 1 and not 0. The
                    // value is written straight back into shadowState.blurRadius.
                    GoodSlider(
                        modifier = Modifier.fillMaxWidth(),
                        min = 1f,
                        max = 100f,
                        step = 1f,
                        value = shadowState.blurRadius,
                        onValue = { shadowState.blurRadius = it }
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    // toInt truncates any fraction already held in blurRadius, so 12.7 is shown as
                    // 12 px.
                    Text(
                        text = stringResource(R.string.blur) + ": ${shadowState.blurRadius.toInt()} px",
                        style = MaterialTheme.typography.body2
                    )
                }
            }
            ShadowTab.DISTANCE -> {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Distance starts at 0, so unlike blur it can be set to no offset at all, and
                    // goes up to 200.
                    GoodSlider(
                        modifier = Modifier.fillMaxWidth(),
                        min = 0f,
                        max = 200f,
                        step = 1f,
                        value = shadowState.distance,
                        onValue = { shadowState.distance = it }
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = stringResource(R.string.tool_distance) + ": ${shadowState.distance.toInt()} px",
                        style = MaterialTheme.typography.body2
                    )
                }
            }
            ShadowTab.ANGLE -> {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The range −179 to 180 in whole degrees gives 360 values with no duplicate,
                    // since −180 and 180 would point the same way. An angle already held outside
                    // this range is left as it is until the slider is moved.
                    GoodSlider(
                        modifier = Modifier.fillMaxWidth(),
                        min = -179f,
                        max = 180f,
                        step = 1f,
                        value = shadowState.angle,
                        onValue = { shadowState.angle = it }
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    // Shown with a degree sign, truncated like the other labels, so −45.6 reads as
                    // −45°.
                    Text(
                        text = stringResource(R.string.tool_angle) + ": ${shadowState.angle.toInt()}°",
                        style = MaterialTheme.typography.body2
                    )
                }
            }
        }
    }
}
