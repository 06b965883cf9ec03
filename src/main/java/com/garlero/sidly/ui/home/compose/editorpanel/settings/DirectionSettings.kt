/*
 * Builds the direction and timing controls of an editor panel, added to an enclosing Column. A
 * speed slider and an optional delete button sit above a horizontal row that shows either
 * direction buttons or interpolator buttons, depending on interpolatorMode. All state comes in as
 * parameters, and every change goes out through the callbacks, so the caller must feed updated
 * time, currentDir, interpolatorMode and selectedInterpolator back in for the UI to reflect a
 * click. The direction list dirs is split into four groups that are shown in order, with dividers
 * between them.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.garlero.elementsedit.components.SidlyToolButton
import com.garlero.engine.interpolator.CustomInterpolatorDescriptor
import com.garlero.engine.interpolator.InterpolatorDescriptor
import com.garlero.sidly.R
import com.garlero.sidly.compose.SidlyColors
import com.garlero.sidly.compose.SidlyTheme
import com.garlero.sidly.model.DirectionModel
import com.garlero.sidly.ui.home.grids
import com.garlero.sidly.ui.home.lines
import com.garlero.sidly.ui.home.pixels
import com.garlero.sidly.ui.home.waves
import com.ixnerex.commonandroid.ui.components.ValueSlider

@Composable
fun ColumnScope.DirectionConfigControls(
    dirs: List<DirectionModel>,
    currentDir: DirectionModel?,
    time: Float,
    interpolatorMode: Boolean,
    toggleInterpolatorMode: () -> Unit,
    setTime: (Float) -> Unit,
    setDirection: (DirectionModel) -> Unit,
    onCreateInterpolatorClick: () -> Unit = {},
    interpolators: List<InterpolatorDescriptor> = emptyList(),
    selectedInterpolator: InterpolatorDescriptor? = null,
    onInterpolatorSelected: (InterpolatorDescriptor) -> Unit = {},
    onInterpolatorRemove: (InterpolatorDescriptor) -> Unit = {}
) {

    // Each group is kept in a remembered derivedStateOf keyed on dirs, so a new dirs list rebuilds
    // it, and otherwise its filter re-runs only when snapshot state read inside it
    // changes.
    val lines by remember(dirs) {
        derivedStateOf {
            dirs.lines()
        }
    }
    val pixels by remember(dirs) {
        derivedStateOf {
            dirs.pixels()
        }
    }
    val waves by remember(dirs) {
        derivedStateOf {
            dirs.waves()
        }
    }
    val grids by remember(dirs) {
        derivedStateOf {
            dirs.grids()
        }
    }

    // The weighted slider takes whatever width is left after the fixed-size delete button, so
    // showing or hiding that button resizes the slider rather than the row.
    Row(
        modifier = Modifier
            .padding(
                horizontal = 16.dp,
            )
            .defaultMinSize(minHeight = 40.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The two positional floats are passed as 1f and 15f, in line with the seconds suffix in
        // the formatter. For example, time 2.5 is shown as "2.5s", with the decimal separator
        // taken from the default locale.
        ValueSlider(
            modifier = Modifier.weight(1f),
            1f,
            15f,
            value = time,
            label = stringResource(id = com.garlero.resources.R.string.speed),
            iconRes = R.drawable.ic_speed_slider_start,
            formatter = { "%.1f".format(it) + "s" },
            setScaleX = { setTime(it) }
        )

        // Only custom interpolators can be removed. Because selectedInterpolator is a parameter,
        // the is check smart-casts it, so the click handler passes that same selected instance.
        if (interpolatorMode && selectedInterpolator is CustomInterpolatorDescriptor) {
            Spacer(modifier = Modifier.width(8.dp))

            SidlyToolButton(
                title = "",
                iconResId = R.drawable.ic_delete,
                selected = false,
                onClick = { onInterpolatorRemove(selectedInterpolator) }
            )
        }
    }

    // Every key in this LazyRow, whether a fixed string or a direction.name, must be unique across
    // all items in the row. Lazy lists reject duplicate keys, so two directions with the same name
    // in different groups, or a direction named like a divider key, would fail.
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(
            horizontal = 16.dp,
        ),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This toggle and its divider are always shown, so the user can switch between directions
        // and interpolators in either mode.
        item("select_interpolation") {
            SidlyToolButton(
                title = "",
                iconResId = com.garlero.resources.R.drawable.ic_interpolator,
                selected = false,
                onClick = toggleInterpolatorMode
            )
        }
        item("divider_intepol") {
            SidlyVerticalDivider(
                modifier =
                    Modifier
                        .height(20.dp)
                        .padding(vertical = 8.dp),
            )
        }

        // The two branches replace each other's items entirely, so the direction keys and the
        // interpolator items never coexist.
        if (!interpolatorMode) {
            items(
                items = lines,
                key = { it.direction.name },
            ) {
                // A button is selected by comparing direction values rather than model instances.
                // When currentDir is null, no button is highlighted.
                SidlyToolButton(
                    title = "",
                    iconResId = it.iconResId,
                    selected = currentDir?.direction == it.direction,
                    onClick = { setDirection(it) },
                )
            }

            // The dividers are emitted even when a neighbouring group is empty, so an empty group
            // leaves two dividers side by side.
            item("divider1") {
                SidlyVerticalDivider(
                    modifier =
                        Modifier
                            .height(20.dp)
                            .padding(vertical = 8.dp),
                )
            }

            items(
                items = pixels,
                key = { it.direction.name },
            ) {
                SidlyToolButton(
                    title = "",
                    iconResId = it.iconResId,
                    selected = currentDir?.direction == it.direction,
                    onClick = { setDirection(it) },
                )
            }

            item("divider2") {
                SidlyVerticalDivider(
                    modifier =
                        Modifier
                            .height(20.dp)
                            .padding(vertical = 8.dp),
                )
            }

            items(
                items = waves,
                key = { it.direction.name },
            ) {
                SidlyToolButton(
                    title = "",
                    iconResId = it.iconResId,
                    selected = currentDir?.direction == it.direction,
                    onClick = { setDirection(it) },
                )
            }

            item("divider3") {
                SidlyVerticalDivider(
                    modifier =
                        Modifier
                            .height(20.dp)
                            .padding(vertical = 8.dp),
                )
            }

            items(
                items = grids,
                key = { it.direction.name },
            ) {
                SidlyToolButton(
                    title = "",
                    iconResId = it.iconResId,
                    selected = currentDir?.direction == it.direction,
                    onClick = { setDirection(it) },
                )
            }
        } else {
            // Show interpolators
            items(interpolators) { interpolator ->
                SidlyToolButton(
                    title = interpolator.title,
                    selected = selectedInterpolator?.id == interpolator.id,
                    onClick = { onInterpolatorSelected(interpolator) },
                )
            }

            // The trailing add button only reports the click; creating and inserting the new
            // interpolator into interpolators is left to the caller. Its icon has a null
            // contentDescription.
            item("add_interpolator") {
                OutlinedButton(
                    modifier = Modifier.height(36.dp),
                    border = BorderStroke(1.dp, SidlyColors.dark2),
                    shape = RoundedCornerShape(40.dp),
                    onClick = onCreateInterpolatorClick
                ) { Icon(painter = painterResource(id = R.drawable.ic_add), contentDescription = null) }
            }
        }
    }
}

/**
 * Wraps nothing inside SidlyTheme, so the preview renders no controls.
 */
@Preview
@Composable
fun DirectionConfigControlsPreview() {
    SidlyTheme {

    }
}
