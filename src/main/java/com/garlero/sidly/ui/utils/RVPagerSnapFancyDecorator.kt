/*
 * Narrows each RecyclerView item to a fraction of the screen width and spaces neighbours by a
 * fixed dp gap. The gap is set as half-gap margins on both sides of each join. Lists with fewer
 * than two items are left alone.
 */
package com.garlero.sidly.ui.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MarginLayoutParamsCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlero.sidly.ui.Utils

class RVPagerSnapFancyDecorator(
    private val ctx: Context,
    private val pageWidthScaleFactor: Float = 0.27f,
    private val pageDistanceDp: Float = 16f,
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
        if (currentItemPosition == RecyclerView.NO_POSITION || itemCount < 2) {
            return
        }
        val layoutParams = view.layoutParams
        // At 1080px and the default 0.27, each item is 291px wide.
        layoutParams.width =
            (ctx.resources.displayMetrics.widthPixels * pageWidthScaleFactor).toInt()
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            // Each side gets half of pageDistanceDp, so one item's end margin plus the next item's
            // start margin make up the whole gap.
            val pagerDistance = Utils.dpToPx(pageDistanceDp / 2, ctx)
            // Only inner edges are set, so the outer edge of the first and last items keeps
            // whatever margin its params already had.
            if (isFirst(currentItemPosition)) {
                MarginLayoutParamsCompat.setMarginEnd(layoutParams, pagerDistance)
            } else if (isLast(itemCount, currentItemPosition)) {
                MarginLayoutParamsCompat.setMarginStart(layoutParams, pagerDistance)
            } else {
                MarginLayoutParamsCompat.setMarginEnd(layoutParams, pagerDistance)
                MarginLayoutParamsCompat.setMarginStart(layoutParams, pagerDistance)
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
