package com.ixnerex.commonandroid.ui.bottomsheet.m2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** The Material 2 modal sheet of a screen: its state, title and content. */
@OptIn(ExperimentalMaterialApi::class)
class BottomSheetData(val modalBottomSheetState: ModalBottomSheetState) {
    val title: MutableState<String> = mutableStateOf("")
    val content: MutableState<@Composable ColumnScope.() -> Unit> = mutableStateOf({})
}

/** Puts title and content into the sheet and opens it. */
@OptIn(ExperimentalMaterialApi::class)
suspend fun BottomSheetData.show(title: String = "", content: @Composable ColumnScope.() -> Unit) {
    this.title.value = title
    this.content.value = content
    modalBottomSheetState.show()
}

/**
 * A sheet's body: a header with a close button, the title and an OK button, and the content.
 * The close action is named onCancel or onHideClick, the OK action onOK or onClose.
 */
@Composable
fun ColumnScope.BottomSheetDialog(
    title: String,
    onCancel: () -> Unit = {},
    onHideClick: () -> Unit = onCancel,
    onOK: () -> Unit = onHideClick,
    onClose: () -> Unit = onOK,
    content: @Composable ColumnScope.() -> Unit,
) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onHideClick) { Icon(Icons.Rounded.Close, contentDescription = "close") }
        Text(title, Modifier.weight(1f), textAlign = TextAlign.Center, style = MaterialTheme.typography.subtitle1)
        IconButton(onClick = onClose) { Icon(Icons.Rounded.Check, contentDescription = "ok") }
    }
    content()
}

/** A Material 2 modal sheet layout showing modalSheetContent. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BottomSheetLayout(
    modalSheetContent: @Composable ColumnScope.() -> Unit,
    sheetState: ModalBottomSheetState,
) {
    ModalBottomSheetLayout(
        sheetContent = {
            Column(Modifier.navigationBarsPadding()) { modalSheetContent() }
            Box(Modifier.height(1.dp))
        },
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
    ) {}
}

