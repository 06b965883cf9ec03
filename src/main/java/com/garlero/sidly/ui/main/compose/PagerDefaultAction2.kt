/*
 * A second zero-argument action that does nothing, as a separate object.
 */
package com.garlero.sidly.ui.main.compose

object PagerDefaultAction2 : () -> Unit {
    override fun invoke() {}
}
