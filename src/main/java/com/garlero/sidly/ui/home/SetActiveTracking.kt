/*
 * Builds an analytics parameter block that records which editor side is active.
 */
package com.garlero.sidly.ui.home

import com.google.firebase.analytics.ktx.ParametersBuilder

private fun setActiveTracking(active: ActiveEditor): ParametersBuilder.() -> Unit =
    { param("editor", active.toString()) }
