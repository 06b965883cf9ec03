package com.ixnerex.commonandroid.ui.lut

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.garlero.engine.filters.LutFilterData
import com.ixnerex.commonandroid.ui.components.GoodSlider

/** The filters offered for choice: "no filter" first, then the downloaded ones. */
class RemoteFiltersWrapper(val filters: List<LutFilterData.RemoteLutFilterData>) {
    val all: List<LutFilterData> get() = listOf(LutFilterData.NoFilter) + filters
}

/** A row of filters to pick from and, while one is applied, the slider of its intensity (0..1). */
@Composable
fun LutFilterConfig(
    modifier: Modifier = Modifier,
    currentFilter: LutFilterData,
    currentFilterData: RemoteFiltersWrapper,
    lutFilterIntensity: Float,
    onFilterSelected: (LutFilterData) -> Unit,
    onIntensityChanged: (Float) -> Unit,
) {
    Column(modifier.fillMaxWidth()) {
        if (!currentFilter.isNoFilter()) {
            GoodSlider(
                Modifier.padding(horizontal = 16.dp),
                value = lutFilterIntensity,
                min = 0f,
                max = 1f,
                step = 0.01f,
                onValueChange = onIntensityChanged,
            )
        }
        LazyRow(contentPadding = PaddingValues(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(currentFilterData.all, key = { it.id }) { filter ->
                val selected = filter.id == currentFilter.id
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(
                        Modifier
                            .size(56.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color.DarkGray)
                            .border(2.dp, if (selected) MaterialTheme.colorScheme.primary else Color.Transparent, RoundedCornerShape(8.dp))
                            .clickable { onFilterSelected(filter) }
                    ) {
                        (filter as? LutFilterData.RemoteLutFilterData)?.previewUrl?.let {
                            AsyncImage(it, contentDescription = null, modifier = Modifier.size(56.dp), contentScale = ContentScale.Crop)
                        }
                    }
                    Text((filter as? LutFilterData.RemoteLutFilterData)?.title ?: "None", fontSize = 10.sp, maxLines = 1)
                }
            }
        }
    }
}
