/*
 * Shows a sticker picker made of a search field, a row of category chips and a GIF grid, all
 * driven by one Hilt view model. Search edits and chip taps go to the model, which publishes new
 * grid content through its content flow, and the grid view is updated with each value. The grid
 * reports picks through the model's callback. The model then emits them on its sticker event
 * stream, and the absolute path of each item is passed to the caller.
 */
package com.garlero.choosesticker.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.asFlow
import com.giphy.sdk.ui.pagination.GPHContent
import com.giphy.sdk.ui.utils.px as giphyDp
import com.giphy.sdk.ui.views.GiphyGridView
import com.garlero.choosesticker.StickerChooseViewModel
import com.ixnerex.commonandroid.ui.components.ChipGroup
import com.ixnerex.commonandroid.ui.dark3
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.util.Locale

@Composable
fun ChooseSticker(
    customCategory: String? = null,
    modifier: Modifier = Modifier,
    onStickerSelected: (selectedGifFileInternalPath: String) -> Unit = {}
) {
    val model: StickerChooseViewModel = hiltViewModel()
    val currentOnStickerSelected = rememberUpdatedState(onStickerSelected)
    // The key never changes, so this collection starts once per entry into composition and is
    // cancelled when the composable leaves. It calls the latest onStickerSelected passed in.
    LaunchedEffect(Unit) {
        model.stickerSelectedEvents
            .asFlow()
            .onEach {
                currentOnStickerSelected.value(it.absolutePath)
            }
            .launchIn(this)
    }
    val contentRequestStateFlow = model.content
    // collectAsState needs a value before the flow emits. It uses defaultQuery, the same content
    // the grid's factory sets, so the first update does not swap the grid's content.
    val requestState: State<GPHContent> = contentRequestStateFlow.collectAsState(
        model.defaultQuery()
    )
    val keyboard = androidx.compose.ui.platform.LocalSoftwareKeyboardController.current
    val requester = remember { FocusRequester() }
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The field shows only what the model holds, so setNewSearchText must store the new text
        // for typing to appear.
        TextField(
            value = model.textFieldValue,
            onValueChange = model::setNewSearchText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)
                .border(1.dp, dark3, MaterialTheme.shapes.small)
                .focusRequester(requester),
            textStyle = MaterialTheme.typography.h6.copy(
                fontSize = 17.sp, fontWeight = FontWeight.Medium,
            ),
            placeholder = { Text(text = "Search") },
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
            trailingIcon = { Icon(Icons.Default.Clear, contentDescription = null) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Search
            ),
            keyboardActions = KeyboardActions(
                onSearch = {
                    keyboard?.hide()
                }
            ),
            shape = RoundedCornerShape(6.dp),
            colors = TextFieldDefaults.textFieldColors(
                textColor = LocalGiphyAttributes.current.searchTextFieldColor,
                backgroundColor = Color.White,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                placeholderColor = LocalGiphyAttributes.current.searchTextFieldColor
            )
        )
        val context = LocalContext.current
        // Without keys, the titles are built once per entry into composition from the model's
        // string resources and uppercased in the default locale, so a resource "Love" becomes
        // "LOVE".
        val categories = remember {
            model.categories.map { context.getString(it).uppercase(Locale.getDefault()) }
        }
        // The checked chip is found by matching the model's selectedChip against these uppercased
        // titles; indexOf gives -1 when nothing matches. An out-of-range index falls back to the
        // first title, which needs a non-empty category list. The model receives the title text,
        // not the resource.
        ChipGroup(
            chipTitles = categories,
            checkedIndex = categories.indexOf(model.selectedChip),
            onChipSelected = { index ->
                model.selectChip(
                    if (index in categories.indices) categories[index] else categories.first()
                )
            }
        )
        Spacer(modifier = Modifier.height(14.dp))
        // The factory builds the grid view once, and the trailing block reruns on every
        // recomposition that changes the state it reads.
        AndroidView(
            factory = { cx ->
                GiphyGridView(cx).apply {
                    content = model.defaultQuery()
                    cellPadding = 50.giphyDp
                    direction = 1
                    showCheckeredBackground = false
                    spanCount = 2
                    // Picks in the grid go to the model's callback, which is the source of the
                    // sticker events collected above.
                    callback = model.callBack
                }
            },
            modifier = Modifier.fillMaxSize()
        ) {
            // Reading requestState.value here makes each new GPHContent from the model replace the
            // grid's content.
            it.content = requestState.value
        }
    }
}
