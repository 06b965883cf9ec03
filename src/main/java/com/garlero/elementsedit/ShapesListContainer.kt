/*
 * Shows a horizontal strip of selectable clip shapes for a sticker, preceded by a fixed "None"
 * tile that clears the shape. The shape list is loaded asynchronously from ShapesRepoImpl and
 * starts empty. A local currentShapeSvg state mirrors the sticker's clipShapeSvg, so highlighting
 * changes at once on click. A click first writes the choice to the sticker, then updates the local
 * state, then notifies onShapeSelected. When the sticker or the loaded list changes, the row
 * scrolls so the selected tile sits near the left edge.
 */
package com.garlero.elementsedit

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.garlero.engine.data.ShapesRepoImpl
import com.garlero.engine.data.SvgShapeWrapper
import com.garlero.engine.scene.compose.molecules.ShapeElementMolecule
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.resources.R

@Composable
fun ShapesListContainer(
    modifier: Modifier = Modifier,
    stageSticker: StageSticker?,
    onShapeSelected: (SvgShapeWrapper) -> Unit = {}
) {
    val context = LocalContext.current
    // produceState has no keys, so the repository is read once while this composable stays in the
    // composition. The shape items render nothing until the list arrives.
    val shapes by produceState<List<SvgShapeWrapper>>(emptyList()) {
        value = ShapesRepoImpl(context).getSvgShapes()
    }

    val contentColor = LocalContentColor.current

    val defaultSize = 48.dp
    // Keying on stageSticker resets the selection to the new sticker's clipShapeSvg whenever
    // another sticker is passed in. A null sticker yields null, which marks "None" as selected.
    var currentShapeSvg by remember(stageSticker) {
        mutableStateOf(stageSticker?.clipShapeSvg)
    }

    val listState = rememberLazyListState()

    // Логика прокрутки к выбранной форме
    LaunchedEffect(stageSticker, shapes) {
        if (shapes.isNotEmpty()) {
            // indexOfFirst gives -1 when no shape has a matching svg, and a null selection also
            // maps to -1. Either case falls back to scrolling to the "None" tile. For example, if
            // shapes[4] matches, targetIndex is 5 and the scroll goes to item 3.
            val selectedIndex = currentShapeSvg?.let { svg ->
                shapes.indexOfFirst { it.svg == svg }
            } ?: -1

            // Учитываем "None" элемент, который занимает первую позицию
            val targetIndex = if (selectedIndex >= 0) selectedIndex + 1 else 0

            // Оставляем перед выбранным элементом до двух видимых элементов
            val targetScrollIndex = (targetIndex - 2).coerceAtLeast(0)
            // The effect is keyed on the sticker and the list, not on currentShapeSvg, so a click
            // does not cause a scroll. A key change cancels an animation that is still running and
            // starts a new one.
            listState.animateScrollToItem(targetScrollIndex)
        }
    }

    LazyRow(
        modifier = modifier,
        state = listState,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // "None" элемент
        item {
            Box(
                modifier = Modifier.size(defaultSize),
                contentAlignment = Alignment.TopStart
            ) {
                // These are remembered inside the item scope, so the ripple keeps its interaction
                // state across recompositions of this tile.
                val noneInteractionSource = remember { MutableInteractionSource() }
                val noneIndication = remember {
                    ripple(bounded = false, color = contentColor.copy(alpha = 0.15f))
                }

                // The "None" tile is selected whenever currentShapeSvg is null, and that includes
                // the case with no sticker.
                val noneIsSelected = currentShapeSvg == null
                val noneBorderColor = if (noneIsSelected)
                    MaterialTheme.colorScheme.primary
                else
                    MaterialTheme.colorScheme.onSurface.copy(alpha = 0.2f)
                val shape = RoundedCornerShape(4.dp)
                // With the 48 dp tile size, the border is 2 dp when selected and 1 dp otherwise.
                val noneThickness = if (noneIsSelected) defaultSize / 24 else defaultSize / 48

                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .aspectRatio(1f)
                        .clip(shape)
                        .border(
                            width = noneThickness,
                            color = noneBorderColor,
                            shape = shape
                        )
                        .clickable(
                            interactionSource = noneInteractionSource,
                            indication = noneIndication,
                            role = Role.Button
                        ) {
                            // Without a sticker, only the local highlight and the callback take
                            // effect. The callback receives a fresh SvgShapeWrapper rather than
                            // null, so listeners always get a non-null value.
                            stageSticker?.setSlipSvgShape(null)
                            currentShapeSvg = null
                            onShapeSelected(SvgShapeWrapper(svg = ""))
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // Иконка для "None" элемента
                    Icon(
                        painter = painterResource(R.drawable.ic_nocolor),
                        contentDescription = "Remove shape",
                        modifier = Modifier.size(24.dp),
                        tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
                    )
                }
            }
        }

        // SVG фигуры
        items(shapes) { shape ->
            val interactionSource = remember { MutableInteractionSource() }
            val indication = remember {
                ripple(bounded = false, color = contentColor.copy(alpha = 0.15f))
            }

            val backColor = MaterialTheme.colorScheme.onSurface
            // Selection is matched by comparing svg strings, so two list entries with identical
            // svg content would both be highlighted.
            val isSelected = shape.svg == currentShapeSvg
            val borderColor = if (isSelected)
                MaterialTheme.colorScheme.primary
            else
                MaterialTheme.colorScheme.onSurface.copy(alpha = 0.2f)
            // This uses the same 2 dp versus 1 dp rule as the "None" tile, so borders stay
            // consistent across the row.
            val thickness = if (isSelected) defaultSize / 24 else defaultSize / 48

            Box(
                modifier = Modifier.size(defaultSize),
                contentAlignment = Alignment.TopStart
            ) {
                ShapeElementMolecule(
                    modifier = Modifier
                        .fillMaxSize()
                        .aspectRatio(1f)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = indication,
                            role = Role.Button
                        ) {
                            // The order of these calls matches the "None" tile: sticker first,
                            // then the local state that drives the highlight, then the external
                            // callback with the chosen wrapper.
                            stageSticker?.setSlipSvgShape(shape.svg)
                            currentShapeSvg = shape.svg
                            onShapeSelected(shape)
                        },
                    shape = shape,
                    backColor = backColor,
                    borderColor = borderColor,
                    thickness = thickness
                )
            }
        }
    }
}
