/*
 * Drives the image-crop navigation route through Compose on Robolectric. A button on the start
 * screen calls cropImage, the crop screen opens, and pressing its done control returns the result
 * through the callback and goes back. A TestViewModelComponent is set on PickerTestActivity before
 * the activity is built, so CropImgVM can be created for the crop route.
 */
package com.garlero.imagecrop

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import androidx.activity.compose.setContent
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garlero.choosemedia.PickerTestActivity
import com.garlero.imagecrop.nav.CropImgVM
import com.garlero.imagecrop.nav.addImageCropNavigation
import com.garlero.imagecrop.nav.navigationControllerForImageCropper
import com.garlero.imagecrop.nav.rememberImageCropper
import dagger.hilt.android.internal.lifecycle.TestViewModelComponent
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CropRouteTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun cropRouteAnswersMatrixViewportAndRect() {
        PickerTestActivity.component = TestViewModelComponent(mapOf(CropImgVM::class.java to { CropImgVM() }))
        val results = mutableListOf<Triple<Matrix, RectF, RectF>>()
        // A 40×20 bitmap scaled by 20 is 800×400, so this matrix maps it exactly onto rect.
        val matrix = Matrix().apply { setScale(20f, 20f) }
        val rect = RectF(0f, 0f, 800f, 400f)
        val activity = Robolectric.buildActivity(PickerTestActivity::class.java).setup().get()
        activity.setContent {
            val nav = rememberNavController()
            // The crop route finds the NavController through this composition local, so it has to
            // wrap the NavHost.
            CompositionLocalProvider(navigationControllerForImageCropper provides nav) {
                NavHost(nav, startDestination = "sticker") {
                    composable("sticker") {
                        val cropper = rememberImageCropper()
                        Button(onClick = {
                            cropper.cropImage(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), rect, matrix) { m, v, c ->
                                results += Triple(m, v, c)
                            }
                        }) { Text("crop") }
                    }
                    // Registers the crop destination in the same graph as the start screen.
                    addImageCropNavigation(nav)
                }
            }
        }
        compose.onNodeWithText("crop").performClick()
        compose.onNodeWithContentDescription("done").performClick()
        compose.waitForIdle()
        // Pressing done without any edits returns, once, the same matrix and the same rect as both
        // viewport and crop rect.
        assertEquals(listOf(Triple(matrix, rect, rect)), results)
        // The start screen is showing again, so done navigated back.
        compose.onNodeWithText("crop").assertExists()
    }
}
