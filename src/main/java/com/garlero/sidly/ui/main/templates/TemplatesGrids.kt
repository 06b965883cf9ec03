/*
 * Shows templates as an adaptive grid of tappable previews inside the app theme and a Surface.
 * Each cell decodes the item's two default images from resources, keeps them across
 * recompositions, and passes them to TemplatePreviewItem with a click callback.
 */
package com.garlero.sidly.ui.main.templates

import android.graphics.BitmapFactory
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.garlero.sidly.compose.SidlyTheme
import com.garlero.sidly.ui.create.compose.TemplatePreviewItem

@Composable
fun GridTemplates(data: TemplatesWrapper, onClick: (ProjectsListTemplateViewModel.TemplateWithDefImgData) -> Unit) {
    val list = data.list
    SidlyTheme {
        Surface {
                val context = LocalContext.current
                // Fits as many columns of at least 150dp as it can, for example 328dp of width
                // with 16dp gaps gives (328+16)/(150+16) = 2 columns.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(150.dp),
                    modifier = Modifier
                        .fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    items(list) { item ->
                        val d1 = remember(item) { BitmapFactory.decodeResource(context.resources, item.defImageResId1) }
                        val d2 = remember(item) { BitmapFactory.decodeResource(context.resources, item.defImageResId2) }
                        // decodeResource returns null for undecodable resources, so these
                        // assertions throw then.
                        val image1 = d1!!
                        val image2 = d2!!
                        // A 9:16 ratio sets height from width, so a 156dp-wide cell is about 277dp
                        // tall.
                        val mod = Modifier
                            .fillMaxWidth()
                            .aspectRatio(9f / 16f, true)
                            .clip(RoundedCornerShape(8.dp))
                        // Keyed on onClick and item, so the lambda is rebuilt only when either
                        // changes.
                        val action = remember(onClick, item) {  {onClick(item)} }
                        TemplatePreviewItem(mod, item, image1, image2, true, action)
                    }
                }

        }
    }
}
