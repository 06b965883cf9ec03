package com.ixnerex.commonandroid.compose

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.autoSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import com.ixnerex.commonandroid.ui.LoadingType
import kotlinx.coroutines.launch

/** The app's NavHostController, provided by the activity around its NavHost. */
val localNavController = staticCompositionLocalOf<NavHostController> {
    error("CompositionLocal localNavController not present")
}
val LocalNavController @JvmName("getUpperLocalNavController") get() = localNavController

/** Progress (0..1) of a resource being loaded, and what is loaded. */
data class LoadingState(val progress: Float, val type: LoadingType)

/** A screen-wide replacement for the default loading screen; null keeps the default. */
val LocalResourceLoadingLayout =
    compositionLocalOf<(@Composable (State<LoadingState>) -> Unit)?> { null }

/** Preview on a pixel-sized device. */
@Preview(showBackground = true, device = "id:pixel_5")
annotation class PreviewPixel

/** Values kept per call site for the whole process, so a screen entered again finds them. */
private val acrossLaunch = HashMap<String, Any>()

/** The inputs each kept value was made for, per call site. */
private val acrossLaunchInputs = HashMap<String, List<Any?>>()

/**
 * Like rememberSaveable, and the value also outlives the composition: when the same call site is
 * composed again (the route is left and opened again), it gets back the value it had.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun <T : Any> rememberSaveableAcrossLaunch(
    vararg inputs: Any?,
    saver: Saver<T, out Any> = autoSaver(),
    key: String? = null,
    init: () -> T,
): T {
    val finalKey = key ?: currentCompositeKeyHash.toString(36)
    val value = rememberSaveable(*inputs, saver = saver, key = finalKey) {
        (if (acrossLaunchInputs[finalKey] == inputs.toList()) acrossLaunch[finalKey] as T? else null) ?: init()
    }
    acrossLaunch[finalKey] = value
    acrossLaunchInputs[finalKey] = inputs.toList()
    return value
}

/** A box whose top edge casts a soft shadow downwards over its content. */
@Composable
fun BoxWithVerticalShadow(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(modifier) {
        content()
        Box(
            Modifier
                .fillMaxWidth()
                .height(8.dp)
                .align(Alignment.TopCenter)
                .background(Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.3f), Color.Transparent)))
        )
    }
}

/** Animates the element from its old place to the new one whenever its placement changes. */
fun Modifier.animatePlacement(): Modifier = composed {
    val scope = rememberCoroutineScope()
    var targetOffset by remember { mutableStateOf(IntOffset.Zero) }
    var animatable by remember { mutableStateOf<Animatable<IntOffset, AnimationVector2D>?>(null) }
    this
        .onPlaced { targetOffset = it.positionInParent().round() }
        .layout { measurable, constraints ->
            val placeable = measurable.measure(constraints)
            layout(placeable.width, placeable.height) {
                val target = targetOffset
                val anim = animatable ?: Animatable(target, IntOffset.VectorConverter)
                    .also { animatable = it }
                if (anim.targetValue != target) {
                    scope.launch { anim.animateTo(target, spring(stiffness = 400f)) }
                }
                val offset = anim.value - target
                placeable.place(offset.x, offset.y)
            }
        }
}


/** True on tablets and landscape phones (600 dp wide or more). */
@Composable
fun isWideScreen(): Boolean = LocalConfiguration.current.screenWidthDp >= 600

/**
 * Gives content a call that runs onGranted once writing to external storage is allowed: asked for
 * below Android 10, always allowed from 10 on (MediaStore needs no permission there).
 */
@Composable
fun ButtonWithExternalStoragePermissionHandling(
    onGranted: () -> Unit,
    content: @Composable (getPermissionAndSave: () -> Unit) -> Unit,
) {
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (it) onGranted()
    }
    content {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        ) {
            onGranted()
        } else {
            launcher.launch(permission)
        }
    }
}
