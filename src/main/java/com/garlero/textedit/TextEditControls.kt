/*
 * Provides Compose pieces for a text-editing screen: a font-size slider tied to a caller-owned
 * MutableState, a paste button placed inside a Box when the clipboard yields an image uri, and a
 * helper that turns a shadow distance and angle into an x/y offset. The slider writes straight
 * into the shared state, so anything else reading that state recomposes with the new size. The
 * dp-to-pixel extension uses system display metrics, not a composition's density.
 */
package com.garlero.textedit

import android.content.res.Resources
import android.net.Uri
import android.util.TypedValue
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.ixnerex.commonandroid.ui.components.GoodSlider
import com.ixnerex.commonandroid.ui.components.localGoodSliderColors
import com.ixnerex.commonandroid.utils.getImageFromClipBoard
import com.ixnerex.localize.R
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun FontSizeSlider(textSizeState: MutableState<Float>) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The range is 10 to 256 in whole steps of 1. Each new slider value is converted with
        // toFloat before it is stored, so the state always holds a Float.
        GoodSlider(
            min = TEXT_SIZE_MIN,
            max = TEXT_SIZE_MAX,
            step = 1f,
            value = textSizeState.value,
            onValueChange = { textSizeState.value = it.toFloat() },
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The label truncates the size with toInt, so 42.7 shows as 42. It takes the slider's tick
        // color so that it matches the slider's theme.
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = stringResource(R.string.font_size, textSizeState.value.toInt()),
            color = localGoodSliderColors().tickColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.height(6.dp))
    }
}

// Converts a value in dp to pixels using the system display metrics.
@Suppress("MagicNumber")
internal val Number.toPx: Float
    get() {
        val metrics = Resources.getSystem().displayMetrics
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            toFloat(),
            metrics,
        )
    }

// Shown only while the clipboard holds an image; pasting hands its uri over.
@Composable
fun BoxScope.ClipBoardButton(onPasteClicked: (Uri) -> Unit) {
    // Delegation means each new value from the returned holder decides whether the button is
    // composed.
    val clipUri by getImageFromClipBoard()

    // A null uri means no image is on the clipboard, and nothing is drawn.
    clipUri?.let {
        Button(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 20.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = Color.Gray.copy(alpha = 0.6f)),
            shape = RoundedCornerShape(10.dp),
            contentPadding = PaddingValues(horizontal = 6.dp, vertical = 3.dp),
            elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
            onClick = { onPasteClicked(it) },
        ) {
            // Coil loads the thumbnail asynchronously from the same uri that the click passes on.
            Image(
                painter = rememberAsyncImagePainter(model = it),
                contentDescription = "",
                modifier = Modifier.size(40.dp),
            )
            Text(
                modifier = Modifier.padding(start = 6.dp),
                text = "Image",
            )
        }
    }
}

@Suppress("MagicNumber")
fun calculateShadowOffset(distance: Float, angle: Float): Offset {
    // The angle is in degrees from the positive x axis, and screen y points down. For example,
    // distance 10 at 90 gives about (0, 10), a shadow straight below.
    val angleInRadians = Math.toRadians(angle.toDouble())

    val xOffset = (distance * cos(angleInRadians)).toFloat()
    val yOffset = (distance * sin(angleInRadians)).toFloat()
    // If the result equals Offset.Unspecified, as a NaN input can cause, a zero offset is returned
    // instead.
    return Offset(xOffset, yOffset).takeIf { o -> o != Offset.Unspecified }
        ?: Offset(0f, 0f)
}
