/*
 * Shows the logos held by LogoChooseVM in a four-column grid for the user to pick from, with a
 * gallery-import button pinned at the bottom and an empty-state view when the list is empty. The
 * screen calls fetchAllLogos once when it enters composition, then watches the view model's logos
 * as a Flow. Taps on a logo, the close action and the gallery button all go straight to the
 * caller's callbacks. Colours and drawables are read from LocalLogoAppearanceProvider, so a
 * provider must be present in the composition above this screen.
 */
package com.garlero.chooselogo.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.asFlow
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Scale
import com.garlero.chooselogo.LogoChooseVM
import com.garlero.chooselogo.fragments.LocalLogoAppearanceProvider
import com.ixnerex.commonandroid.ui.components.SimpleTopAppBar
import com.ixnerex.localize.R

@Composable
fun LogoChooseScreen(
    chooseVM: LogoChooseVM,
    onLogoChosen: (LogoChooseVM.LogoItem) -> Unit = {},
    onClose: () -> Unit = {},
    onOpenGallery: () -> Unit = {},
) {
    val ctx = LocalContext.current
    val prov = LocalLogoAppearanceProvider.current
    // The initial empty list means the empty view shows until the first emission arrives, and it
    // also shows whenever the fetch yields no logos.
    val logos = chooseVM.logos.asFlow()
        .collectAsState(emptyList())

    // Keyed on Unit, so the fetch runs once per entry into composition rather than on every
    // recomposition. Leaving the screen and coming back fetches again.
    LaunchedEffect(Unit) {
        chooseVM.fetchAllLogos()
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { SimpleTopAppBar(title = "Choose your logo", onClose = onClose) },
        backgroundColor = prov.chooseLogoHeaderBG,
        contentColor = prov.chooseLogoTextColor,
    ) {
        // The grid or empty view and the button share this Box. The button is declared last, so it
        // is drawn on top and overlays the bottom of the grid.
        Box(Modifier
            .fillMaxSize() , contentAlignment = Alignment.TopStart){
        if (logos.value.isEmpty()){
            EmptyView(Modifier.align(Alignment.Center))
        }else{
            // Four fixed columns split the width left after 16dp side padding, with 16dp gaps
            // between cells in both directions.
            LazyVerticalGrid(
                columns = GridCells.Fixed(4),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
                contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                items(logos.value) { item ->
                    AsyncImage(
                        modifier = Modifier
                            .fillMaxSize()
                            .clickable {
                                // The tapped item is passed on unchanged; this screen does not
                                // record which logo was chosen.
                                onLogoChosen(item)
                            },
                        model = remember(item.uri) {
                            ImageRequest.Builder(ctx)
                                .data(item.uri)
                                .scale(Scale.FILL)
                                .crossfade(true)
                                .diskCacheKey(item.uri.toString())
                                .memoryCacheKey(item.uri.toString())
                                .build()
                        },
                        contentDescription = "mediaUrl",
                        contentScale = ContentScale.Crop,
                    )
                }
            }
        }
        // Its width is 60% of the Box. The 24dp bottom padding comes after the 72dp height in the
        // modifier chain, so it is taken out of that height.
        Button(
            onClick = onOpenGallery,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .height(72.dp)
                .fillMaxWidth(0.6f)
                .padding(bottom = 24.dp)
            ,
            shape = RoundedCornerShape(32.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = prov.chooseLogoAccent,
            )
        ) {
            // Reads the same provider as prov, so both give the same appearance values.
            Image(
                painter = painterResource(id = LocalLogoAppearanceProvider.current.chooseLogoImportGallery),
                contentDescription = "gallery import"
            )
        }
        }
    }
}

/**
 * Placeholder shown when there are no logos, with drawables and text taken from the appearance
 * provider and localized strings.
 */
@Composable
private fun EmptyView(modifier: Modifier = Modifier) {
    val prov = LocalLogoAppearanceProvider.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Together with the 0.6 weight below, this splits the free vertical space 40/60, so the
        // content sits slightly above centre.
        Spacer(Modifier.weight(0.4f))
        Image(
            painter = painterResource(id = prov.chooseLogoEmpty),
            contentDescription = "logo empty image",
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(id = R.string.empty_logos_title),
            textAlign = TextAlign.Center,
            fontSize = 18.sp,
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(id = R.string.empty_logos_subtitle),
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.weight(0.6f))
    }

}
