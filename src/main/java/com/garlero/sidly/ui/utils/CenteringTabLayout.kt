/*
 * Pads the tab strip after every layout so the first and last tabs can be scrolled to the
 * horizontal centre. scrollToCurrentPosition then scrolls by the selected index times the tab
 * width.
 */
package com.garlero.sidly.ui.utils

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.ViewCompat
import com.google.android.material.tabs.TabLayout

class CenteringTabLayout : TabLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val w1 = getTabAt(0)?.view?.width ?: 0
        val w2 = getTabAt(tabCount - 1)?.view?.width ?: 0
        // Child 0 is the tab strip. At 1080px wide with a 200px first tab, its start padding is
        // 540 - 100 = 440, which centres that tab at scroll 0.
        val vp = getChildAt(0)
        // Pad the tab strip so the first and last tabs can be scrolled to the center.
        ViewCompat.setPaddingRelative(vp, width / 2 - w1 / 2, 0, width / 2 - w2 / 2, 0)
    }


    public fun scrollToCurrentPosition() {
        // Move the scroller.
        val tabW = getTabAt(0)?.view?.width ?: 0
        // Assumes every tab has the first tab's width: at 200px, position 2 scrolls to 400.
        scrollTo(selectedTabPosition * tabW, 0)
    }

}
