/*
 * Crops an image in place on the app's crop route: the caller hands the bitmap with the rect it
 * is drawn in and the matrix that maps the bitmap into that rect; the route lets the user move,
 * zoom and rotate the bitmap in that viewport and answers the new matrix, the viewport and the
 * crop rect (the region of the viewport that is kept), all in viewport coordinates.
 */
package com.garlero.imagecrop.nav

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalView
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.navigation.NavController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

const val imageCropRoute = "feature_image_crop"

/** The NavController the cropper navigates with; the app provides its own. */
val navigationControllerForImageCropper: ProvidableCompositionLocal<NavController> =
    staticCompositionLocalOf { error("navigationControllerForImageCropper is not provided") }

class CropRequest(
    val bitmap: Bitmap,
    val viewPort: RectF,
    val matrix: Matrix,
    val onResult: (matrix: Matrix, viewPort: RectF, cropRect: RectF) -> Unit
)

@HiltViewModel
class CropImgVM @Inject constructor() : ViewModel() {

    var request: CropRequest? = null

    /**
     * Answers the pending request once with copies of [matrix] (identity when the user changed
     * nothing yet), the viewport, and the crop rect: the viewport itself, since the whole
     * viewport is what the user framed.
     */
    fun onCropDone(matrix: Matrix?, viewPort: RectF) {
        val request = request ?: return
        this.request = null
        request.onResult(Matrix(matrix ?: Matrix()), RectF(viewPort), RectF(viewPort))
    }

    fun onCancel() {
        request = null
    }
}

class ImageCropper(private val vm: CropImgVM, private val navController: NavController) {
    fun cropImage(
        bitmap: Bitmap,
        rect: RectF,
        matrix: Matrix,
        onResult: (matrix: Matrix, viewPort: RectF, cropRect: RectF) -> Unit
    ) {
        vm.request = CropRequest(bitmap, RectF(rect), Matrix(matrix), onResult)
        navController.navigate(imageCropRoute)
    }
}

@Composable
fun rememberImageCropper(): ImageCropper {
    val navController = navigationControllerForImageCropper.current
    val owner = checkNotNull(LocalView.current.findViewTreeViewModelStoreOwner())
    val vm = hiltViewModel<CropImgVM>(owner)
    return remember(vm, navController) { ImageCropper(vm, navController) }
}
