/*
 * Lets the navigation container's children draw outside its bounds and over its padding.
 */
package com.garlero.sidly.ui.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment

class ClipPaddingNavHostFragment : NavHostFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Only a ViewGroup has these flags; any other view, or null, is returned unchanged.
        if (view is ViewGroup) {
            view.clipChildren = false
            view.clipToPadding = false
        }
        return view
    }
}
