/*
 * Adds stateless helpers to existing Android types: a log tag, a last-page check for ViewPager2,
 * styled snackbars, soft keyboard control, lifecycle-bound back handling and a rect-to-resolution
 * matrix. Each one acts only on its receiver.
 */
package com.garlero.sidly.common

import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.snackbar.Snackbar
import com.ixnerex.commonandroid.ui.AspectRationModel

val Any.TAG: String
    get() = "BA_${javaClass.simpleName}"

/**
 * Returns true only on the adapter's final page. With no adapter the right side is null, so the
 * result is false. An empty adapter compares against -1.
 */
fun ViewPager2.isLastItem(): Boolean =
    currentItem == adapter?.itemCount?.minus(1)

fun View.showSnackBar(text: String) {
    getSnackBar(text).show()
}

fun View.getSnackBar(text: String): Snackbar =
    Snackbar.make(this, text, Snackbar.LENGTH_LONG)
        .setTextColor(Color.WHITE)
        .setBackgroundTint(Color.BLACK)

fun View.showKeyboard() {
    // Posting puts focus and the keyboard request on the view's message queue, so they run after
    // the current UI work.
    this.post {
        this.requestFocus()
        ContextCompat.getSystemService(context, InputMethodManager::class.java)
            ?.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

fun View.hideKeyboard() {
    (this.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(this.windowToken, 0)
}

fun Fragment.onBackPressed(callback: () -> Unit) {
    // The callback is bound to viewLifecycleOwner, so it is removed when the fragment's view is
    // destroyed. Call this only while the view exists, because viewLifecycleOwner throws
    // otherwise.
    activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            callback()
        }
    })
}

// Maps this rect onto the model's resolution: moves its origin to zero, then scales by width.
fun Rect.toMatrix(aspectRationModel: AspectRationModel): Matrix {
    val transformation = Matrix()
    // A rect 200 wide with a model width of 1080 gives a scale of 5.4. A zero-width rect gives
    // Infinity.
    val scale = aspectRationModel.resolution.w.toFloat() / width()
    transformation.setTranslate(-left.toFloat(), -top.toFloat())
    // postScale runs after the translation, so the top-left corner is moved to the origin before
    // scaling.
    transformation.postScale(scale, scale)
    return transformation
}
