/*
 * Zero-argument dismiss action that does nothing.
 */
package com.garlero.sidly.ui.main.compose

object ProjectItemDefaultDismiss : () -> Unit {
    override fun invoke() {}
}
