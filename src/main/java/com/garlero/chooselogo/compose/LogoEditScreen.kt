/*
 * Builds a logo editing screen that shows the chosen bitmap through a crop view, masks it to a
 * picked shape and fades it with an opacity slider. LogoEditScreen reads the image from chooseVM
 * and the shape and opacity from editVM. It keeps the crop matrix and viewport in one local state,
 * which CropComposable and the apply handler share. Tapping a shape goes through
 * editVM.selectShape back into the shape state, and slider moves write straight into
 * editVM.opacity, so each change recomposes the preview. On apply, the current crop, shape,
 * opacity and editVM.progress go to chooseVM.clip before onApply runs.
 */
package com.garlero.chooselogo.compose

import android.graphics.Matrix
import android.graphics.RectF
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.livedata.observeAsState
import com.garlero.chooselogo.LogoChooseVM
import com.garlero.chooselogo.fragments.LocalLogoAppearanceProvider
import com.garlero.engine.ui.CropComposable
import com.garlero.engine.ui.MatrixWrap
import com.ixnerex.commonandroid.ui.components.GoodSlider
import com.ixnerex.commonandroid.ui.components.TopCircleButton
import com.ixnerex.localize.R

/**
 * Lasting edit choices live in the two view models. Only the crop state is held here, and remember
 * resets it whenever this composable leaves and re-enters composition.
 */
@Composable
fun LogoEditScreen(
    onClose: () -> Unit = {},
    onApply: () -> Unit = {},
    chooseVM: LogoChooseVM,
    editVM : LogoEditVM,
) {
    Surface {
        val appearance = LocalLogoAppearanceProvider.current
        // Shape comes from a flow, while image and opacity come from LiveData. Reading .value on
        // these State holders below subscribes the enclosing scopes, so a new shape, bitmap or
        // opacity recomposes the preview.
        val shape = editVM.shape.collectAsState()
        val image = chooseVM.image.observeAsState()
        val opacity = editVM.opacity.observeAsState(100f)
        // The crop starts with no matrix and a 1024 by 1024 viewport; CropComposable sets it to
        // the centre-crop it shows once the image is there, so applying before any crop change
        // passes that matrix and a 1024 x 1024 size to clip. The same state object goes to
        // CropComposable and is read by the apply handler.
        val crop = remember {
            mutableStateOf(MatrixWrap(null, RectF(0f, 0f, 1024f, 1024f)))
        }
        Scaffold(
            modifier = Modifier
                .background(color = appearance.chooseLogoHeaderBG),
            topBar = {
                TopAppBar(
                    title = { Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                            Text(text = stringResource(id = R.string.resize_and_settings),
                                color = appearance.chooseLogoTextColor,
                                fontSize = 17.sp,
                                fontWeight = FontWeight.Bold)
                    } },
                    navigationIcon = {
                        IconButton(
                            onClick = onClose,
                            content = {
                                Image(
                                    painterResource(id = com.garlero.chooselogo.R.drawable.ic_chevron_left_24px),
                                    contentDescription = "back"
                                )
                            }
                        )
                    },
                    actions = {
                        val clickApply = remember(image, chooseVM, editVM, onApply) {
                            {
                                // crop needs no remember key because crop, image and the
                                // view-model values are read through .value only when the tick is
                                // tapped. The handler therefore uses the latest crop and
                                // selections, not those captured when it was remembered.
                                if (image.value!= null) {
                                    // The viewport floats are truncated to ints, so 1024.6 becomes
                                    // 1024. A null matrix falls back to a new identity Matrix, and
                                    // a missing opacity falls back to 100.
                                    chooseVM.clip(
                                        crop.value.viewPort.width().toInt(),
                                        crop.value.viewPort.height().toInt(),
                                        crop.value.matrix ?: Matrix(),
                                        editVM.shape.value,
                                        editVM.opacity.value ?: 100f,
                                        editVM.progress
                                    )
                                }
                                // This runs whether or not a bitmap was present, so leaving the
                                // editor does not depend on clip being called.
                                onApply()
                            }
                        }
                        TopCircleButton(modifier = Modifier
                            .padding(start = 32.dp, end = 12.dp)
                            .size(28.dp),
                            icon = com.garlero.chooselogo.R.drawable.ic_tick,
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = MaterialTheme.colors.primary
                            ),
                            tint = Color.White,
                            onClick = clickApply
                        )
                    },
                    backgroundColor = appearance.chooseLogoHeaderBG, elevation = 0.dp
                )
            },
            content = {
                Column(
                    modifier = Modifier
                        .background(color = appearance.chooseLogoBG),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    val bmp = image.value
                    // Only DEF_RATIO keeps the bitmap's own proportions, so a 1600 x 900 image
                    // gives 1600/900 ≈ 1.78. With no bitmap yet, or for any other shape, the
                    // preview is square.
                    val ratio = when (shape.value) {
                        LogoChooseVM.Shape.DEF_RATIO -> {
                            if (bmp != null) {
                                bmp.width.toFloat() / bmp.height
                            } else
                                1f
                        }
                        else -> 1f
                    }
                    // RECTANGLE and CIRCLE map to their Compose shapes. Every other entry,
                    // DEF_RATIO included, gets 28 dp rounded corners.
                    val cShape = when(shape.value) {
                        LogoChooseVM.Shape.RECTANGLE -> {
                            RectangleShape
                        }
                        LogoChooseVM.Shape.CIRCLE -> {
                            CircleShape
                        }
                        else -> RoundedCornerShape(28.dp)
                    }
                    // weight(1f) gives the preview all the column height left after the fixed 150
                    // dp footer.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(16.dp)
                            .background(color = appearance.chooseLogoBG),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // aspectRatio comes before fillMaxSize, so the box takes the largest size
                        // of that ratio that fits the padded area. For example, ratio 1.78 in a
                        // 328 x 500 space gives about 328 x 184. The box is then centered, clipped
                        // to the shape and faded. Opacity runs from 0 to 100, so dividing by 100
                        // turns a slider value of 40 into alpha 0.4.
                        Box(modifier = Modifier
                            .aspectRatio(ratio)
                            .fillMaxSize()
                            .clip(cShape)
                            .align(Alignment.Center)
                            .alpha(opacity.value / 100f),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // This is the rotation state for the crop view. It starts at 0 and is
                            // kept across recompositions by remember.
                            val r1 = remember {
                                mutableStateOf(0)
                            }
                            // bmp may be null until chooseVM delivers an image. crop is passed as
                            // the shared state object that the apply handler also reads.
                            CropComposable(modifier = Modifier.fillMaxSize(), bmp, crop = crop, rotate = r1)
                        }
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(150.dp)
                            .background(
                                appearance.chooseLogoFooterBG,
                                shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // weight(1f) lets the shape row fill whatever height of the 150 dp footer
                        // the slider, label row and spacers leave over.
                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Absolute.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Every enum entry is considered, but entries for which
                            // getShapeDrawableRes returns null get no button. The entry equal to
                            // the current shape is drawn as selected.
                            LogoChooseVM.Shape.entries.forEach {
                                val s = editVM.getShapeDrawableRes(it)
                                if (s != null) {
                                    ShapeItem(
                                        data = s,
                                        isSelected = (it == shape.value),
                                        onClick = {
                                            editVM.selectShape(it)
                                        })
                                }
                            }

                        }
                        // The slider reads editVM.opacity directly and writes each new value back
                        // into it. That updates the observed opacity state and so the preview
                        // alpha. An unset value shows the thumb at 0.
                        GoodSlider(valueFrom = 0f, valueTo = 100f, steps = 1f, value = editVM.opacity.value ?: 0f,
                            onValueChange = {
                                editVM.opacity.value = it
                            })
                        Spacer(modifier = Modifier.height(4.dp))
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                text = stringResource(id = R.string.opacity),
                                color = appearance.chooseLogoTextColor,
                                fontWeight = FontWeight.Bold
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            // Formats the current opacity into the slider_opacity string, falling
                            // back to 0 when unset.
                            Text(
                                text = stringResource(
                                    id = com.garlero.chooselogo.R.string.slider_opacity,
                                    editVM.opacity.value ?: 0f
                                ),
                                color = appearance.chooseLogoTextColor,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }
        )
    }
}

@Composable
private fun ShapeItem(modifier: Modifier = Modifier, data: Int, isSelected: Boolean, onClick: () -> Unit) {
    val appearance = LocalLogoAppearanceProvider.current
    Box(
        modifier = modifier
            .padding(8.dp)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        Image(painterResource(id = data), contentDescription = "desc", modifier = Modifier.align(Alignment.Center))
        // Selection is shown by drawing the tick button centered over the icon, while the icon
        // itself stays unchanged.
        if (isSelected) {
            TopCircleButton(modifier = Modifier
                .align(Alignment.Center)
                .size(28.dp),
                icon = com.garlero.chooselogo.R.drawable.ic_tick,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = appearance.chooseLogoAccent
                ),
                tint = Color.White
            )
        }
    }
}
