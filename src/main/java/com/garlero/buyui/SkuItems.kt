/*
 * Rows of a paywall's plan picker: title and subtitle on the left, price on the right, an optional
 * discount badge and trial line; the selected row is outlined.
 */
package com.garlero.buyui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun SkuItem(
    title: String,
    rightText: String,
    subTitle: String,
    selected: Boolean,
    onClick: () -> Unit,
    discount: String? = null,
) = SkuItemNew(title, rightText, subTitle, selected, onClick, discount)

@Composable
fun SkuItemNew(
    title: String,
    rightText: String,
    subTitle: String,
    selected: Boolean,
    onClick: () -> Unit,
    discount: String? = null,
    trialText: String? = null,
) {
    val theme = buyNowTheme.current
    val shape = RoundedCornerShape(16.dp)
    Box(modifier = Modifier.fillMaxWidth().padding(top = 10.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape)
                .background(theme.pickerBg, shape)
                .border(BorderStroke(2.dp, if (selected) theme.planSelectedBorder else theme.pickerBorder), shape)
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val icon = if (selected) theme.promoPriceSelectedIcon else theme.pickerCheckIcon
            if (icon != 0) {
                Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(24.dp))
                Spacer(Modifier.width(12.dp))
            }
            Column(Modifier.weight(1f)) {
                Text(title, color = theme.planPickerContentTextColor, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                if (subTitle.isNotEmpty()) Text(subTitle, color = theme.planPickerContentTextColor.copy(alpha = 0.7f), fontSize = 12.sp)
                if (!trialText.isNullOrEmpty()) Text(trialText, color = theme.planPickerContentTextColor, fontSize = 12.sp)
            }
            if (rightText.isNotEmpty()) {
                Text(rightText, color = theme.planPickerContentTextColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }
        }
        if (!discount.isNullOrEmpty()) {
            Text(
                discount,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = 16.dp)
                    .offset(y = (-10).dp)
                    .background(theme.bestOfferBackground, RoundedCornerShape(8.dp))
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                color = theme.bestOfferContentColor,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
