/*
 * Passes each bitmap Glide loads at the given width and height into a Compose MutableState, so
 * code reading that state gets the new image.
 */
package com.garlero.sidly.ui.home

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log

import androidx.compose.runtime.MutableState

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixnerex.commonandroid.utils.TAG

class BitmapFromPathStateTarget(
    width: Int,
    height: Int,
    private val state: MutableState<Bitmap>
) : CustomTarget<Bitmap>(width, height) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        Log.d(TAG, "onResourceReady: ${resource.width} x ${resource.height}")
        // Overwrites the previous bitmap, so the state holds only the latest one.
        state.value = resource
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
