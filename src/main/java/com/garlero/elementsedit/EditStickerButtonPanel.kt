/*
 * Draws a horizontally scrolling row of tool buttons for acting on a selected sticker, and each
 * button forwards its click to the matching callback the caller passes in. Three flags remove the
 * save, replace and shape buttons. additionalSettingsType marks which of the shape, opacity or
 * color buttons is shown as active, and because it holds a single value, at most one of them is
 * highlighted at a time.
 */
package com.garlero.elementsedit

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garlero.elementsedit.components.ToolButton
import com.ixnerex.commonandroid.compose.PreviewPixel

/**
 * Every parameter has a default, so the preview shows all nine buttons with none active, because
 * additionalSettingsType defaults to NONE.
 */
@PreviewPixel
@Composable
fun EditStickerButtonPanel(
   onSave: () -> Unit = {},
   onEdit: () -> Unit = {},
   onDelete: () -> Unit = {},
   onMirror: () -> Unit = {},
   onOpacity: () -> Unit = {},
   onColor: () -> Unit = {},
   onDuplicate: () -> Unit = {},
   onLayerUp: () -> Unit = {},
   onLayerDown: () -> Unit = {},
   onClipConfig: () -> Unit = {},
   additionalSettingsType: AdditionalSettingsType = AdditionalSettingsType.NONE,
   hideSave: Boolean = false,
   hideReplace: Boolean = false,
   hideShape: Boolean = false,

   ) {
   // The scroll state is remembered so the scroll offset survives recomposition. Buttons beyond
   // the row's width are reached by swiping sideways, with 4 dp between each button.
   val scrollState = rememberScrollState()
   Row(
      modifier = Modifier.horizontalScroll(scrollState),
      horizontalArrangement = Arrangement.spacedBy(4.dp),
      verticalAlignment = Alignment.Top,
   ) {
      if (hideSave.not()) {
         ToolButton(
            iconResId = R.drawable.ic_toolbar_save,
            title = stringResource(com.ixnerex.localize.R.string.btn_save),
            onClick = onSave,
         )
      }
      // The replace button calls onEdit, not a callback with its own replace name.
      if (hideReplace.not()) {
         ToolButton(
            iconResId = R.drawable.ic_toolbar_replace,
            title = stringResource(com.ixnerex.localize.R.string.btn_replace),
            onClick = onEdit
         )
      }
      // The mirror, opacity, color, duplicate, up, down and delete buttons are never hidden, and
      // the row keeps this left-to-right order.
      ToolButton(
         iconResId = R.drawable.ic_toolbar_mirror,
         title = stringResource(com.ixnerex.localize.R.string.btn_mirror),
         onClick = onMirror
      )
      if (hideShape.not()) {
         ToolButton(
            selected = additionalSettingsType == AdditionalSettingsType.CLIP,
            iconResId = R.drawable.ic_tool_shape,
            title = "Form",
            onClick = onClipConfig
         )
      }
      ToolButton(
         selected = additionalSettingsType == AdditionalSettingsType.OPACITY,
         iconResId = R.drawable.ic_toolbar_opacity,
         title = stringResource(com.ixnerex.localize.R.string.opacity),
         onClick = onOpacity
      )
      ToolButton(
         selected = additionalSettingsType == AdditionalSettingsType.COLOR,
         iconResId = R.drawable.ic_toolbar_color,
         title = stringResource(com.ixnerex.localize.R.string.btn_color),
         onClick = onColor
      )
      ToolButton(
         iconResId = R.drawable.ic_toolbar_duplicate,
         title = stringResource(com.ixnerex.localize.R.string.btn_duplicate),
         onClick = onDuplicate
      )
      ToolButton(
         iconResId = R.drawable.ic_toolbar_up,
         title = stringResource(com.ixnerex.localize.R.string.btn_up),
         onClick = onLayerUp
      )
      ToolButton(
         iconResId = R.drawable.ic_toolbar_down,
         title = stringResource(com.ixnerex.localize.R.string.btn_down),
         onClick = onLayerDown
      )
      // Delete is always the last button in the row, whichever buttons the flags remove.
      ToolButton(
         iconResId = R.drawable.ic_toolbar_remove,
         title = stringResource(com.ixnerex.localize.R.string.delete),
         onClick = onDelete,
      )
   }
}
