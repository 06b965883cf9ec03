/*
 * Makes a RecyclerView look like a pager by resizing each item to a fraction of the screen width
 * and setting its side margins through layout params. The first and last items get a wider outer
 * margin. outRect is left as the default implementation sets it.
 */
package com.garlero.sidly.ui.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MarginLayoutParamsCompat
import androidx.recyclerview.widget.RecyclerView

class RVPagerDecorator(
    private val ctx: Context,
    private val pageWidthScaleFactor: Float = 0.9f
) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        recyclerView: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, recyclerView, state)
        val currentItemPosition = recyclerView.getChildAdapterPosition(view)
        val itemCount = state.itemCount
        // Views without an adapter position, and lists with fewer than two items, keep their
        // layout params untouched.
        if (currentItemPosition == RecyclerView.NO_POSITION || itemCount < 2) {
            return
        }
        val layoutParams = view.layoutParams
        // The width comes from the display, not the RecyclerView: at 1080px and 0.9 it is 972.
        layoutParams.width =
            (ctx.resources.displayMetrics.widthPixels * pageWidthScaleFactor).toInt()
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            val extraSpace =
                if (pageWidthScaleFactor < 1f) (layoutParams.width * (1f - pageWidthScaleFactor)).toInt() / 2 else 0
            // The outer edge of the first and last items gets 1.25 times the margin, so 48 becomes
            // 60.
            val parentLeftoverSpace = (extraSpace * 1.25).toInt()
            if (isFirst(currentItemPosition)) {
                MarginLayoutParamsCompat.setMarginEnd(layoutParams, extraSpace)
                MarginLayoutParamsCompat.setMarginStart(layoutParams, parentLeftoverSpace)
            } else if (isLast(itemCount, currentItemPosition)) {
                MarginLayoutParamsCompat.setMarginStart(layoutParams, extraSpace)
                MarginLayoutParamsCompat.setMarginEnd(layoutParams, parentLeftoverSpace)
            } else {
                MarginLayoutParamsCompat.setMarginEnd(layoutParams, extraSpace)
                MarginLayoutParamsCompat.setMarginStart(layoutParams, extraSpace)
            }
        }
    }

    private fun isFirst(itemPosition: Int): Boolean {
        return itemPosition == 0
    }

    private fun isLast(itemCount: Int, itemPosition: Int): Boolean {
        return itemCount > 0 && itemPosition == itemCount - 1
    }
}
