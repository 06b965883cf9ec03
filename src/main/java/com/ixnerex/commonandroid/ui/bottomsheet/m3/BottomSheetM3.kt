package com.ixnerex.commonandroid.ui.bottomsheet.m3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier

/** The Material 3 modal sheet of a screen: the content it shows, none while closed. */
class BottomSheetDataM3 {
    val content = mutableStateOf<(@Composable ColumnScope.() -> Unit)?>(null)
}

/** Opens the sheet with content. */
fun BottomSheetDataM3.show(content: @Composable ColumnScope.() -> Unit) {
    this.content.value = content
}

/** Closes the sheet. */
fun hideDialog(data: BottomSheetDataM3) {
    data.content.value = null
}

/** Shows the sheet while data holds content; dismissing it closes it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetModalLayoutM3(modifier: Modifier = Modifier, data: BottomSheetDataM3, sheetState: SheetState) {
    val content = data.content.value ?: return
    ModalBottomSheet(onDismissRequest = { hideDialog(data) }, modifier = modifier, sheetState = sheetState) {
        content()
    }
}
