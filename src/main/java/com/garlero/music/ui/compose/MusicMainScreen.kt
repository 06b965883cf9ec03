/*
 * Renders the track picker: a top bar with close, a mode switcher or title, and a confirm button;
 * in ITUNES mode, a search field; then either search results or genre chips over a horizontal
 * pager of paged track lists. Playback state comes from PlaySateVM and is passed down to every
 * row, and tapping a row posts that song as active before toggling playback. ChooseTrackVM
 * supplies genres, modes and a consent event, which opens a dialog. A bottom button imports a
 * local file as a track. All playback is stopped when the screen leaves composition.
 */
package com.garlero.music.ui.compose

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.IconButton
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.asFlow
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Size
import com.garlero.music.R as RMusic
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.ui.ChooseTrackVM
import com.garlero.music.ui.MusicMode
import com.garlero.music.ui.PlaySateVM
import com.garlero.music.ui.TrackListVM
import com.garlero.resources.R
import com.garlero.rolly.ui.utils.openUrl
import com.ixnerex.commonandroid.ui.Dark3
import com.ixnerex.commonandroid.ui.GetContentWithMultiFilter
import com.ixnerex.commonandroid.ui.components.ChipGroup
import com.ixnerex.commonandroid.ui.components.LocalRoundedTabAppearance
import com.ixnerex.commonandroid.ui.components.RoundedTabAppearance
import com.ixnerex.localize.R as RLocalize
import kotlinx.coroutines.launch

@Composable
fun MusicMainScreen(
    onClose: () -> Unit = {},
    onTrackSelected: (SongEntity?) -> Unit = {}
) {
    // currentActive is the highlighted song, and the confirm button returns it. currentPlay
    // (songPlaying) drives the pause icon and progress ring in the rows, and progressFloat feeds
    // that ring.
    val vm: PlaySateVM = hiltViewModel()
    val currentActive by vm.currentActive.observeAsState(null)
    val songPlaying by vm.currentPlay.observeAsState(null)
    val playProgress by vm.progressFloat.collectAsState()

    val scope = rememberCoroutineScope()

    val chooseTrackVM: ChooseTrackVM = hiltViewModel()
    val genres by chooseTrackVM.genres.collectAsState()
    val musicMode by chooseTrackVM.musicMode.collectAsState()

    val availableModes by chooseTrackVM.availableModes.collectAsState()

    val vmMusic: TrackListVM = hiltViewModel()

    // The page count is a lambda that reads genres, so the pager follows the current genre list.
    // An empty list gives zero pages.
    val pagerState = rememberPagerState(pageCount = { genres.size })

    // Keyed on vm, so stopAll runs once when this screen leaves composition, or if the VM instance
    // changes.
    DisposableEffect(vm) {
        onDispose {
            vm.stopAll()
        }
    }
    // Wrapping currentPage in derivedStateOf means ChipGroup's selection only recomposes when the
    // page index actually changes.
    val currentPage by remember { derivedStateOf { pagerState.currentPage } }
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onClose) {
                    CloseIcon()
                }
                Spacer(modifier = Modifier.weight(1f))
                // The switcher is only shown when there is a real choice. With one mode or none, a
                // fixed title takes its place.
                if (availableModes.size > 1) {
                    MusicTypeSwitcher(
                        selected = musicMode,
                        onSelected = { mode ->
                            chooseTrackVM.setMusicMode(mode)
                            scope.launch {
                                // After a mode change the pager is scrolled back to the first
                                // genre, so it does not stay on an index from the previous genre
                                // list.
                                pagerState.animateScrollToPage(0)
                            }
                        },
                        availableModesList = availableModes
                    )
                } else {
                    Text(
                        text = stringResource(id = RLocalize.string.tool_mode_music),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                // The confirm button appears only once a song has been made active. It hands that
                // song to onTrackSelected.
                if (currentActive != null) {
                    IconButton(onClick = {
                        onTrackSelected(currentActive)
                    }) {
                        PlayIcon()
                    }
                } else {
                    // This 48dp gap takes the place of the missing IconButton, whose minimum touch
                    // size is 48dp. It keeps the two weighted spacers balanced, so the title stays
                    // centred.
                    Spacer(modifier = Modifier.width(48.dp))
                }
            }
            // The search field exists only in ITUNES mode. Its text lives in TrackListVM, and
            // every edit is forwarded there.
            if (musicMode == MusicMode.ITUNES) {
                SearchView(
                    vmMusic.query.value,
                    onNewSearchQuery = { vmMusic.setNewSearchText(it) }
                )
            }
            // Search results replace the genre pager only when the query has non-blank text and
            // the mode is ITUNES. A blank query, or any other mode, shows the genres again.
            if (vmMusic.query.value.text.isNotBlank() && musicMode == MusicMode.ITUNES) {
                SearchMusicList(
                    currentActive = currentActive,
                    songPlaying = songPlaying,
                    playClick = { entity ->
                        vm.currentActive.postValue(entity)
                        vm.playPauseClick(entity)
                    },
                    playProgress = playProgress
                )
            } else {
                val chipTitles = genres.map { it.title }
                ChipGroup(
                    chips = chipTitles,
                    selection = currentPage,
                    onClick = {
                        scope.launch {
                            pagerState.animateScrollToPage(it)
                        }
                    })
                Spacer(modifier = Modifier.height(16.dp))

                // Page indices run from 0 to genres.size - 1 because of pageCount, so genres[page]
                // stays in range. Each page loads its own paged list for its genre.
                HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.Top) { page ->
                    val genreId = genres[page].id
                    // isFreeMode is true only in ITUNES mode. It is passed to getMusic together
                    // with the genre id.
                    MusicList(
                        genreId,
                        isFreeMode = musicMode == MusicMode.ITUNES,
                        currentActive,
                        songPlaying,
                        playClick = { song ->
                            vm.currentActive.postValue(song)
                            vm.playPauseClick(song)
                        },
                        playProgress
                    )
                }
            }
        }
        // Passing this Box's scope lets the button align itself to BottomCenter. Because it is
        // declared after the Column, it is drawn on top of the lists.
        SelectMusicButton(this, chooseTrackVM, onTrackSelected = onTrackSelected)
    }
    // This flag is local to the composition. It is set by the consent event and cleared only by
    // the dialog's confirm action.
    var showConsentDialog = remember {
        mutableStateOf(false)
    }

    // Keyed on Unit, the effect collects the LiveData-backed event flow for as long as the screen
    // is composed. Each emission opens the dialog.
    LaunchedEffect(key1 = Unit) {
        chooseTrackVM.showConsentDialogEvent.asFlow().collect {
            showConsentDialog.value = true
        }
    }
    if (showConsentDialog.value) {
        // Confirming switches to ITUNES mode, closes the dialog and records that it was shown. No
        // other close action is wired here.
        ITunesConsentDialog(onConfirm = {
            chooseTrackVM.setMusicMode(MusicMode.ITUNES)
            showConsentDialog.value = false
            chooseTrackVM.saveConsentDialogShown()
        })
    }
}


/**
 * Opens a content picker and keeps the chosen Uri in state. A LaunchedEffect keyed on that Uri
 * turns it into a SongEntity through getCustomSongEntity and passes every emitted value to
 * onTrackSelected. A cancelled pick leaves the Uri null, so nothing is emitted.
 */
@Composable
private fun SelectMusicButton(
    scope: BoxScope,
    vm: ChooseTrackVM,
    onTrackSelected: (SongEntity?) -> Unit = {}
) {
    val mediaUrl = remember {
        mutableStateOf<Uri?>(null)
    }
    val launcher = rememberLauncherForActivityResult(
        GetContentWithMultiFilter()
    ) { uri ->
        mediaUrl.value = uri
    }
    // The effect restarts whenever a different Uri is stored, which cancels collection for the
    // earlier one.
    LaunchedEffect(key1 = mediaUrl.value) {
        val uri = mediaUrl.value
        if (uri != null) {
            // The id is built from the current time in milliseconds, so each import gets its own
            // custom_track_ id.
            vm.getCustomSongEntity(
                "custom_track_${System.currentTimeMillis()}",
                uri
            ).collect {
                onTrackSelected.invoke(it)
            }
        }
    }
    // Both MIME patterns are passed to GetContentWithMultiFilter in one semicolon-joined string.
    Button(
        onClick = {
            launcher.launch("audio/mpeg;video/*")
        },
        modifier = with(scope) { Modifier.align(Alignment.BottomCenter) }
            .fillMaxWidth(0.7f)
            .padding(bottom = 22.dp),
        shape = RoundedCornerShape(32.dp),
        contentPadding = PaddingValues(vertical = 10.dp),
    ) {
        UploadIcon()
    }
}

/**
 * A controlled text field. It shows searchQuery and reports every change through onNewSearchQuery
 * without keeping its own copy, so the caller's state is the only source of text.
 */
@Composable
private fun SearchView(
    searchQuery: TextFieldValue,
    onNewSearchQuery: (TextFieldValue) -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val context = LocalContext.current
    val fr = remember { FocusRequester() }
    val tfModifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 8.dp, vertical = 8.dp)
        .border(
            width = 1.dp,
            color = Dark3,
            shape = MaterialTheme.shapes.small
        )
        .focusRequester(fr)
    // The Search IME action only hides the keyboard. The query is already forwarded on every
    // keystroke through onValueChange.
    TextField(
        value = searchQuery,
        onValueChange = onNewSearchQuery,
        modifier = tfModifier,
        singleLine = true,
        textStyle = MaterialTheme.typography.h6.copy(
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium
        ),
        placeholder = {
            SearchPlaceholder()
        },
        leadingIcon = {
            SearchIcon()
        },
        trailingIcon = {
            Image(
                painter = painterResource(id = R.drawable.apple_music_bagde),
                contentDescription = "",
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .clickable { context.openUrl("https://www.apple.com/apple-music/") }
            )
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(
            onSearch = { keyboardController?.hide() }
        ),
        shape = RoundedCornerShape(6.dp),
        colors = TextFieldDefaults.textFieldColors(
            textColor = Color.Black,
            backgroundColor = Color.White,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            placeholderColor = Color.Black.copy(alpha = 0.3f)
        )
    )
}

/**
 * Shows one genre's paged tracks. The Pager is remembered under a key made by concatenating
 * genreId and isFreeMode. For example, genre "7" in ITUNES mode gives "7true", so a new Pager is
 * built only when that string changes. Progress updates that recompose this list therefore reuse
 * the running Pager.
 */
@Composable
private fun MusicList(
    genreId: String,
    isFreeMode: Boolean,
    currentActive: SongEntity?,
    songPlaying: SongEntity?,
    playClick: (SongEntity) -> Unit,
    playProgress: Float
) {
    val vmTracks: TrackListVM = hiltViewModel()
    val pager = remember(key1 = genreId + isFreeMode) {
        vmTracks.getMusic(genreId, isFreeMode)
    }
    val musicList= pager.flow.collectAsLazyPagingItems()

    LazyColumn(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The loading row is added above the items only while the initial or refresh load is in
        // progress. Appends add no indicator here.
        if (musicList.loadState.refresh == LoadState.Loading) {
            item {
                LoadingRow()
            }
        }
        items(musicList.itemCount) { index ->
            val item = musicList[index]
            // Paging can return null for placeholder slots, and those indices render nothing.
            if (item != null) {
                MusicItem(
                    song = item,
                    isPlaying = currentActive == item,
                    isDownloading = songPlaying == item,
                    playClick = playClick,
                    playProgress = playProgress
                )
            }
        }
    }
}

/**
 * The search Pager is remembered without a key. It is built once per stay in composition and
 * rebuilt when the list leaves and re-enters, for example when the query turns blank and then
 * non-blank again.
 */
@Composable
private fun SearchMusicList(
    currentActive: SongEntity?,
    songPlaying: SongEntity?,
    playClick: (SongEntity) -> Unit,
    playProgress: Float
) {
    val vmTracks: TrackListVM = hiltViewModel()
    val pager = remember {
        vmTracks.getMusicSearchPager()
    }
    val musicList= pager.flow.collectAsLazyPagingItems()

    LazyColumn(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(musicList.itemCount) { index ->
            val item = musicList[index]
            if (item != null) {
                MusicItem(
                    song = item,
                    isPlaying = currentActive == item,
                    isDownloading = songPlaying == item,
                    playClick = playClick,
                    playProgress = playProgress
                )
            }
        }
    }
}

/**
 * One tappable row. isPlaying here receives currentActive == song and controls the highlight,
 * while isDownloading receives songPlaying == song and controls the avatar overlay. Both
 * comparisons use SongEntity's equals.
 */
@Composable
private fun MusicItem(
    song: SongEntity,
    isPlaying: Boolean,
    isDownloading: Boolean,
    playClick: (SongEntity) -> Unit = {},
    playProgress: Float
) {
    val basicModifier = Modifier
        .fillMaxWidth()
        .clickable { playClick(song) }
    val colors = MaterialTheme.colors
    // Only the active song gets the theme's secondary background. Other rows keep the plain
    // clickable modifier.
    val modifier = if (isPlaying) {
        basicModifier.background(color = colors.secondary)
    } else {
        basicModifier
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        SongAvatar(song, isDownloading, playProgress)
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = song.title,
                color = MaterialTheme.colors.onBackground,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(3.dp))
            Text(
                text = song.artist,
                color = MaterialTheme.colors.onBackground.copy(alpha = 0.7f),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal
            )
        }
    }

}

/**
 * Draws the artwork thumbnail with a play or pause overlay. When isDownloading is true, a
 * determinate progress ring is drawn on top of the icon.
 */
@Composable
private fun SongAvatar(
    song: SongEntity,
    isDownloading: Boolean,
    playProgress: Float
) {
    val context = LocalContext.current
    Box(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The image is decoded at 100x100 pixels for a 44dp slot, whatever the source size.
        val sizeResolver =  Size(100, 100)
        // The request is rebuilt only when artWork changes. A null artWork becomes Uri.EMPTY, so
        // the placeholder drawable is shown, and the artWork string also serves as the disk and
        // memory cache key.
        val request = remember(key1 = song.artWork) {
            val uri = song.artWork?.let {
                Uri.parse(it)
            } ?: Uri.EMPTY
            ImageRequest.Builder(context)
                .size(sizeResolver)
                .crossfade(true)
                .diskCacheKey(song.artWork)
                .placeholder(RMusic.drawable.placeholder)
                .memoryCacheKey(song.artWork)
                .data(uri)
                .build()
        }
        AsyncImage(
            model = request,
            contentDescription = "mediaUrl",
            modifier = Modifier
                .size(44.dp)
                .clip(shape = RoundedCornerShape(4.dp)),
            contentScale = ContentScale.Crop
        )
        // The pause icon keeps its intrinsic size and the play icon is fixed at 32dp. The ring
        // below is also 32dp, so in the pause case the ring's size does not depend on the icon.
        val iconModifier = if (isDownloading) {
            Modifier
        } else {
            Modifier
                .size(32.dp)
        }
        val drawableRes = if (isDownloading) {
            RMusic.drawable.ic_music_pause
        } else {
            RMusic.drawable.ic_music_play
        }
        val iconTint = if (isDownloading) {
            MaterialTheme.colors.primary
        } else {
            // When not downloading, the tint follows the surrounding content colour at the current
            // content alpha, as a default Material icon would.
            LocalContentColor.current.copy(alpha = LocalContentAlpha.current)
        }
        Icon(
            painter = painterResource(id = drawableRes),
            contentDescription = "",
            modifier = iconModifier,
            tint = iconTint,
        )
        if (isDownloading) {
            // CircularProgressIndicator's determinate mode draws progress from 0 to 1.
            // playProgress is passed through unchanged.
            CircularProgressIndicator(
                modifier = Modifier.size(32.dp),
                progress = playProgress,
                strokeWidth = 3.dp,
                color = MaterialTheme.colors.primary
            )
        }
    }
}

/**
 * A pill-shaped row with one text tab per available mode, styled from LocalRoundedTabAppearance.
 * The selected tab is the index of selected in availableModesList. If selected is missing from the
 * list, indexOf gives -1 and no tab is highlighted.
 */
@Composable
fun MusicTypeSwitcher(
    modifier: Modifier = Modifier,
    selected: MusicMode,
    onSelected: (MusicMode) -> Unit = {},
    availableModesList: List<MusicMode>
) {
    val tabsAppearance: RoundedTabAppearance = LocalRoundedTabAppearance.current

    // The index is recomputed when selected changes, because selected is the remember key.
    val selectedTabIndex by remember(key1 = selected) {
        derivedStateOf { availableModesList.indexOf(selected) }
    }

    var rootModifier = modifier
        .clip(RoundedCornerShape(20.dp))
        .background(tabsAppearance.tabInactiveColor)
    // A border is drawn only when the appearance defines an inactive border colour. A null colour
    // leaves the pill unbordered.
    tabsAppearance.tabBorderInactiveColor?.let {
        rootModifier = rootModifier.border(
            1.dp,
            it,
            RoundedCornerShape(20.dp)
        )
    }
    Row(
        modifier = rootModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        availableModesList.forEachIndexed { index, mode ->
            MusicTypeSwitcherText(
                text = mode.title(),
                selected = index == selectedTabIndex,
                onSelect = { onSelected(mode) }
            )
        }
    }
}

/**
 * A single switcher tab. Only an unselected tab gets a click handler, so tapping the current mode
 * does nothing. The selected tab gets the active background clipped to the same 20dp radius as the
 * outer pill.
 */
@Composable
private fun MusicTypeSwitcherText(
    text: String,
    selected: Boolean,
    onSelect: () -> Unit = {},
) {
    val tabsAppearance: RoundedTabAppearance = LocalRoundedTabAppearance.current
    val colorContent = if (selected) {
        tabsAppearance.tabContentColor
    } else {
        tabsAppearance.tabContentInactiveColor
    }
    val background = if (selected) {
        Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(tabsAppearance.tabActiveColor)
    } else {
        Modifier.clickable { onSelect() }
    }
    Text(
        modifier = background
            .padding(horizontal = 15.dp, vertical = 5.dp),
        text = text,
        color = colorContent,
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold
    )
}
