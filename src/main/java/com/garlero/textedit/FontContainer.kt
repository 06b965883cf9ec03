/*
 * Renders a font picker with a row of four tabs above a three-row, horizontally scrolling grid of
 * font tiles, all fed by lists that FontsVM exposes as flows. Each list is collected as state and
 * starts empty, and the selected tab picks which list the grid shows. A tile tap goes through one
 * remembered handler. That handler either asks the caller for premium approval first, or marks the
 * font as current and right away launches the VM's selection action in the composition's coroutine
 * scope. Tab changes re-derive the visible list and scroll the grid to the current font. Each tile
 * shows a preview image or the title in the font's own typeface, a star toggle, and a download
 * overlay.
 */
package com.garlero.textedit

import android.graphics.Typeface
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.saveable.autoSaver
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Scale
import com.ixnerex.commonandroid.compose.rememberSaveableAcrossLaunch
import com.ixnerex.commonandroid.ui.components.RoundedTab
import com.ixnerex.commonandroid.ui.components.TemplateItemButton
import com.ixnerex.fontly.FontsVM
import com.ixnerex.fontly.core.entity.CacheStatus
import com.ixnerex.fontly.core.entity.FontEntity
import com.ixnerex.fontly.data.repo.FontsContentRepoImpl
import kotlinx.coroutines.launch
import java.io.File

/**
 * The whole picker. Tapping a tile updates the local selection and the VM, and reports results
 * through the callbacks. currentFontEntity is read only on first composition, so passing a
 * different entity later does not move the selection.
 */
@Composable
fun FontContainer(
    modifier: Modifier = Modifier,
    currentFontEntity: FontEntity,
    onNeedPremium: ((onApproved: () -> Unit) -> Unit) = { },
    onNewFont: (font: File, isColor: Boolean) -> Unit = { _, _ -> },
    onOpenCustomFonts: () -> Unit = { },
    isUserPremium: Boolean,
    bypassBuying: Boolean = false,
    desiredText: String = "",
) {
    val vm: FontsVM = hiltViewModel()
    // Each list is empty until its flow first emits. On the first frame the grid area can
    // therefore show the empty placeholder or nothing at all.
    val colorFonts by vm.colorFontsSortedByDefault.collectAsState(initial = emptyList())
    val calligraphyFonts by vm.calligraphyFontsSortedByDefault.collectAsState(initial = emptyList())
    val customFonts by vm.customFonts.collectAsState(initial = emptyList())
    val favouriteFonts by vm.favouriteFonts.collectAsState(initial = emptyList())
    val coroutineScope = rememberCoroutineScope()
    // Keyed on vm so every tile gets the same lambda instance across recompositions. Starring goes
    // straight to the VM, and the new starred value reaches the tile only through the collected
    // flows.
    val changeStarredState: (Int, Boolean) -> Unit = remember(vm) {
        { id, starred ->
            vm.changeStarredState(id, starred)
        }
    }
    // Remembered without a key, so this holds the tapped font from then on and ignores later
    // values of currentFontEntity.
    var currentFont by remember {
        mutableStateOf(currentFontEntity)
    }
    // The keys list every outside value the lambda captures. Without them a change in premium
    // status, the bypass flag or a callback would leave the handler using stale values.
    val onTemplateSelected: (FontEntity) -> Unit = remember(
        isUserPremium,
        bypassBuying,
        coroutineScope,
        vm,
        onNeedPremium,
        onNewFont,
    ) {
        { template ->
            val isPremiumTemplate = !isUserPremium && template.premium
            if (isPremiumTemplate && !bypassBuying) {
                // The selection and the premium action run only if the caller invokes the approval
                // lambda. If it never does, currentFont keeps its old value.
                onNeedPremium {
                    currentFont = template
                    // Launched in the composable's scope, so the action is cancelled if
                    // FontContainer leaves composition mid-way.
                    coroutineScope.launch {
                        premiumFontSelectedAction(vm, template, onNewFont)
                    }
                }
            } else {
                currentFont = template
                coroutineScope.launch {
                    fontSelectedAction(vm, template, onNewFont)
                }
            }
        }
    }
    // The initializer runs only when no saved tab exists. A font with hasColors starts on
    // ART (the colour fonts), any other font on CALLIGRAPHY.
    var currentTabSelected by rememberSaveableAcrossLaunch(saver = autoSaver()) {
        mutableStateOf(
            if (currentFont.hasColors) {
                FontTab.ART
            } else {
                FontTab.CALLIGRAPHY
            }
        )
    }
    Column(modifier = modifier) {
        // Each tab only writes currentTabSelected. That single write re-derives currentItems and
        // restarts the scroll effect keyed on the tab.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item {
                RoundedTab(
                    iconRes = R.drawable.ic_fonts,
                    text = stringResource(id = com.ixnerex.localize.R.string.colors),
                    isSelected = currentTabSelected == FontTab.ART,
                    onClick = {
                        currentTabSelected = FontTab.ART
                    }
                )
            }
            item {
                RoundedTab(
                    iconRes = R.drawable.ic_calligraph,
                    text = stringResource(id = com.ixnerex.localize.R.string.tab_calligraphy),
                    isSelected = currentTabSelected == FontTab.CALLIGRAPHY,
                    onClick = {
                        currentTabSelected = FontTab.CALLIGRAPHY
                    }
                )
            }
            item {
                RoundedTab(
                    iconRes = R.drawable.ic_favourite,
                    text = stringResource(id = com.ixnerex.localize.R.string.options_tab_starred),
                    isSelected = currentTabSelected == FontTab.STARRED,
                    onClick = {
                        currentTabSelected = FontTab.STARRED
                    }
                )
            }
            item {
                RoundedTab(
                    iconRes = R.drawable.ic_my_fonts,
                    text = stringResource(id = com.ixnerex.localize.R.string.tab_myfonts),
                    isSelected = currentTabSelected == FontTab.CUSTOM_FONTS,
                    onClick = {
                        currentTabSelected = FontTab.CUSTOM_FONTS
                    }
                )
            }
        }
        val gridState = rememberLazyGridState()
        // derivedStateOf reads the tab and the four list states, so currentItems recomputes when
        // either the tab or the active list's contents change. A key-less remember is enough here.
        val currentItems by remember {
            derivedStateOf {
                when (currentTabSelected) {
                    FontTab.ART -> colorFonts
                    FontTab.CALLIGRAPHY -> calligraphyFonts
                    FontTab.STARRED -> favouriteFonts
                    FontTab.CUSTOM_FONTS -> customFonts
                }
            }
        }
        // Keyed on Unit, so this runs once per entry into composition. It passes currentItems as
        // it stands at that moment, which may still be the initial empty list.
        LaunchedEffect(key1 = Unit) {
            coroutineScope.launch {
                gridState.selectTabOfFont(
                    font = currentFontEntity,
                    setCurrentTabSelect = { currentTabSelected = it },
                    currentItems = currentItems,
                )
            }
        }
        // Reruns on every tab switch and looks for the current font in the newly shown list. When
        // that list lacks the font, nothing scrolls.
        LaunchedEffect(key1 = currentTabSelected) {
            coroutineScope.launch {
                gridState.scrollToFontId(
                    allFonts = currentItems,
                    idToScroll = currentFont.id
                )
            }
        }
        // Only STARRED and CUSTOM_FONTS have placeholders. An empty ART or CALLIGRAPHY list, for
        // example before its flow emits, leaves the area blank.
        if (currentItems.isEmpty()) {
            when (currentTabSelected) {
                FontTab.STARRED -> {
                    EmptyFontsTab(
                        modifier = Modifier.fillMaxSize(),
                        title = stringResource(id = com.ixnerex.localize.R.string.favorites_empty_title),
                        subtitle = stringResource(id = com.ixnerex.localize.R.string.favorites_empty_subtitle)
                    )
                }
                FontTab.CUSTOM_FONTS -> {
                    // The custom-fonts placeholder adds a button that hands control to
                    // onOpenCustomFonts so the user can add fonts.
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        EmptyFontsTab(
                            modifier = Modifier.fillMaxWidth(),
                            title = stringResource(id = com.ixnerex.localize.R.string.my_fonts_empty_title),
                            subtitle = stringResource(id = com.ixnerex.localize.R.string.my_fonts_empty_subtitle)
                        )
                        Spacer(Modifier.height(12.dp))
                        RoundedTab(
                            iconRes = -1,
                            text = stringResource(id = com.ixnerex.localize.R.string.open_my_fonts),
                            isSelected = false,
                            onClick = onOpenCustomFonts
                        )
                    }
                }
                else -> {}
            }
        } else {
            // With three fixed rows, items fill each column top to bottom before moving to the
            // next column. Indices 0–2 form the first column, 3–5 the second, and so on.
            LazyHorizontalGrid(
                rows = GridCells.Fixed(3),
                modifier = Modifier
                    .fillMaxWidth(1f),
                state = gridState,
                contentPadding = PaddingValues(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                items(
                    items = currentItems,
                    key = {
                        it.backgroundUrl + "_" + it.id
                    }
                ) { font ->
                    FontItemContent(
                        data = font.toTemplateItemUIData(),
                        isLoading = font.offlineStatus is CacheStatus.Downloading,
                        onClick = {
                            onTemplateSelected.invoke(font)
                        },
                        selected = currentFont.id == font.id,
                        changeStarredState = changeStarredState
                    )
                }
            }
        }
    }
}

/**
 * Jumps without animation to the first font whose id matches. indexOfFirst gives -1 when the id is
 * absent, and the positive check skips both that case and index 0. For example, an id found at
 * index 5 calls scrollToItem(5).
 */
internal suspend fun LazyGridState.scrollToFontId(
    allFonts: List<FontEntity>,
    idToScroll: Int,
) {
    val indexToScroll = allFonts.indexOfFirst { it.id == idToScroll }
    if (indexToScroll > 0) {
        scrollToItem(indexToScroll)
    }
}

/**
 * Maps an entity to the tile model. position becomes order, storyImageUrl becomes the center image
 * and storyBackgroundImageUrl becomes the background image.
 */
fun FontEntity.toTemplateItemUIData() = FontItemUIData(
    id = id,
    order = position,
    title = title,
    backgroundImgUrl = storyBackgroundImageUrl,
    centerImgUrl = storyImageUrl,
    offlineStatus = offlineStatus,
    starred = starred,
    isPremium = premium,
    type = if (fileUrl == FontsContentRepoImpl.FAKE_FONT_URL) {
        FontItemType.CUSTOMFONT
    } else {
        FontItemType.FONT
    },
    hasColors = hasColors,
)

/**
 * One 135×70 dp tile. Its parts draw in order inside a Box: content, then star, then the optional
 * download overlay, so later parts sit on top.
 */
@Composable
private fun FontItemContent(
    modifier: Modifier = Modifier,
    data: FontItemUIData,
    selected: Boolean = false,
    onClick: () -> Unit = {},
    isLoading: Boolean = false,
    getFontFile: (suspend (fontId: Int) -> File?) = { null },
    changeStarredState: (Int, Boolean) -> Unit,
) {
    // The clip and the selection border use the same 10 dp corners, so the 2 dp primary border
    // follows the rounded edge. Transparent button colors and zero padding let the inner Box fill
    // the whole tile.
    Button(
        modifier = modifier
            .size(135.dp, 70.dp)
            .clip(RoundedCornerShape(10.dp))
            .then(
                if (selected) {
                    Modifier.border(
                        BorderStroke(2.dp, MaterialTheme.colors.primary),
                        RoundedCornerShape(10.dp)
                    )
                } else {
                    Modifier
                }
            ),
        onClick = onClick,
        elevation = null,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.Transparent,
            contentColor = Color.Transparent,
        ),
        contentPadding = PaddingValues(0.dp)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.secondary),
            contentAlignment = Alignment.TopStart
        ) {
            when (data.type) {
                FontItemType.FONT -> {
                    FontItem(
                        centerImgUrl = data.centerImgUrl
                    )
                }
                FontItemType.CUSTOMFONT -> {
                    CustomFontItem(
                        id = data.id,
                        title = data.title,
                        getFontFile = getFontFile
                    )
                }
            }
            // Passes the inverse of the current starred flag. The icon changes only once the VM's
            // flows deliver the updated entity.
            TemplateItemButton(
                modifier = Modifier
                    .padding(8.dp)
                    .align(Alignment.BottomEnd),
                icon = if (data.starred)
                    R.drawable.ic_template_fav_active else
                    R.drawable.ic_template_fav_inactive,
                onClick = {
                    changeStarredState(data.id, !data.starred)
                }
            )

            // Covers the whole tile with primary at 90% alpha so the spinner and percentage stay
            // readable over the preview.
            if (isLoading) {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colors.primary.copy(alpha = 0.9F)),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(32.dp),
                        color = MaterialTheme.colors.onPrimary

                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // Progress 0 shows the spinner alone. A value such as 42 adds the text "42%".
                    val downloading = data.offlineStatus as? CacheStatus.Downloading
                    if (downloading != null && downloading.progress != 0) {
                        Text(
                            text = "${downloading.progress}%",
                            color = MaterialTheme.colors.onPrimary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

            }
        }

    }
}

@Composable
private fun FontItem(centerImgUrl: String) {
    val model = Modifier
        .fillMaxSize()
        .padding(6.dp)
    val context = LocalContext.current
    // Coil loads the URL asynchronously with a crossfade and FIT scaling. The painter is
    // remembered, so recompositions with the same URL do not restart the request.
    val painter = rememberAsyncImagePainter(
        ImageRequest.Builder(context)
            .data(centerImgUrl)
            .crossfade(true)
            .scale(Scale.FIT)
            .build()
    )
    Image(
        painter = painter,
        contentDescription = "template image",
        modifier = model,
        alignment = Alignment.Center,
        contentScale = ContentScale.Fit
    )
}

/**
 * Draws the title centered in the tile. When getFontFile returns a file, the title is drawn in
 * that file's typeface.
 */
@Composable
private fun BoxScope.CustomFontItem(
    id: Int,
    title: String,
    getFontFile: (suspend (fontId: Int) -> File?) = { null },
) {
    // produceState starts at null and calls getFontFile once in a coroutine tied to this
    // composable. With the default lambda the value stays null, and the title uses the default
    // font.
    val fontFile by produceState<File?>(null) {
        value = getFontFile(id)
    }

    var textStyle = TextStyle(
        fontSize = 26.sp,
        fontWeight = FontWeight.Normal,
    )
    // Typeface.createFromFile builds the family from the file path. The family is applied only
    // when a file was produced.
    fontFile?.let { file ->
        val fontFamily = FontFamily(
            Typeface.createFromFile(file)
        )
        textStyle = textStyle.copy(fontFamily = fontFamily)
    }
    // Limited to two lines and centered, with horizontal padding so long titles wrap inside the
    // tile's edges.
    Text(
        text = title,
        modifier = Modifier
            .align(Alignment.Center)
            .padding(horizontal = 16.dp, vertical = 4.dp),
        color = Color.White,
        textAlign = TextAlign.Center,
        maxLines = 2,
        style = textStyle

    )
}

/**
 * Centers a title above a subtitle, using body1 at 20 sp and body2 at 15 sp from the current
 * MaterialTheme.
 */
@Composable
private fun EmptyFontsTab(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.body1.copy(fontSize = 20.sp),
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = subtitle,
            style = MaterialTheme.typography.body2.copy(fontSize = 15.sp),
        )
    }
}
