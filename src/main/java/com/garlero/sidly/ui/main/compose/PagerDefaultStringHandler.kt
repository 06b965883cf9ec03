/*
 * Handler that accepts a string argument and ignores it.
 */
package com.garlero.sidly.ui.main.compose

object PagerDefaultStringHandler : (String) -> Unit {
    override fun invoke(projectId: String) {
    }
}
