/*
 * Zero-argument action that does nothing when invoked.
 */
package com.garlero.sidly.ui.main.compose

object PagerDefaultAction : () -> Unit {
    override fun invoke() {}
}
