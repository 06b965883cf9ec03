/*
 * Passes each bitmap Glide loads at the given width and height to a MutableLiveData for its
 * observers.
 */
package com.garlero.sidly.ui.home

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixnerex.commonandroid.utils.TAG

class BitmapFromPathLiveDataTarget(
    width: Int,
    height: Int,
    private val liveData: MutableLiveData<Bitmap>
) : CustomTarget<Bitmap>(width, height) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        Log.d(TAG, "onResourceReady: ${resource.width} x ${resource.height}")
        // postValue delivers on the main thread, whichever thread Glide calls back on; several
        // posts before delivery leave only the latest.
        liveData.postValue(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
