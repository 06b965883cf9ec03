/*
 * Holds ready-made composable lambdas for a color list UI. Most are slot contents: a white tick
 * icon for a row, centered no-color and picker icons for boxes, and a spaced divider for a lazy
 * list. The last three compose a `ColorListContainer` and a `PickColorDialog` with fixed
 * arguments.
 */
package com.garlero.colorlist

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.github.skydoves.colorpicker.compose.rememberColorPickerController
import com.garlero.engine.model.GradientColor
import com.garlero.resources.R

/**
 * Each lambda is a val on an object, so it is built once and callers always reuse the same
 * instance.
 */
object `ComposableSingletons$ColorsListKt` {
    // Empty slot content
    internal val `lambda$1733158827`: @Composable() (BoxScope.() -> Unit) = @Composable {
    }

    // Empty slot content
    internal val `lambda$2104631924`: @Composable() (BoxScope.() -> Unit) = @Composable {
    }

    internal val `lambda$-266093814`: @Composable() (RowScope.() -> Unit) = @Composable {
      // Fixed at 26dp and tinted white whatever the theme.
      Icon(painter = painterResource(id = R.drawable.ic_tick), contentDescription = "top button", modifier = Modifier.size(26.dp), tint = Color.White)
    }

    internal val `lambda$-1766679156`: @Composable() (BoxScope.() -> Unit) = @Composable {
      // `align` comes from the `BoxScope` receiver, so this only works as box content.
      Icon(painter = painterResource(id = R.drawable.ic_nocolor), contentDescription = "", modifier = Modifier.align(Alignment.Center))
    }

    internal val `lambda$-1342431549`: @Composable() (BoxScope.() -> Unit) = @Composable {
      // Sized to 21dp, smaller than the 26dp tick icon.
      Image(painter = painterResource(id = R.drawable.ic_color_picker), contentDescription = "", modifier = Modifier.size(21.dp).align(Alignment.Center))
    }

    internal val `lambda$-705676875`: @Composable() (LazyItemScope.() -> Unit) = @Composable {
      Spacer(Modifier.width(4.dp))
      // With 4dp spacers on both sides, each divider item is 9dp wide (4 + 1 + 4), drawn in
      // onSurface at 30% alpha.
      VerticalDivider(modifier = Modifier.height(28.dp), thickness = 1.dp, color = MaterialTheme.colors.onSurface.copy(alpha = 0.3f))
      Spacer(Modifier.width(4.dp))
    }

    internal val `lambda$-1791703523`: @Composable() (() -> Unit) = @Composable {
      // Both extra entries are shown, and the no-color entry starts selected.
      ColorListContainer(
        colors = GradientColor.colors,
        colorState = rememberColorState(GradientColor.noColor),
        showNoColor = true,
        showPicker = true
      )
    }

    internal val `lambda$-1615047329`: @Composable() (() -> Unit) = @Composable {
      // Starting at true opens the dialog at once, and `remember` keeps that value across
      // recompositions.
      val state = remember { mutableStateOf(true) }
      PickColorDialog(state, rememberColorPickerController(), rememberColorState())
    }

    internal val `lambda$-1972819685`: @Composable() (() -> Unit) = @Composable {
      // Object vals initialize in order, so this must come after the lambda it wraps or it would
      // read an unset value.
      Surface(content = `lambda$-1615047329`)
    }
}
