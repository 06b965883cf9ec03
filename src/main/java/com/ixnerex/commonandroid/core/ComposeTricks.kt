/*
 * Compose helpers: one passes the receiver to a callback after each successful recomposition, one
 * reports whether the keyboard's bottom inset is nonzero.
 */
package com.ixnerex.commonandroid.core

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity

@Composable
fun <T> T.fireUpdate(body: (T) -> Unit) {
    SideEffect {
        body(this)
    }
}

/** The same, called with the value first: fireUpdate(value) { ... }. */
@Composable
@JvmName("fireUpdateOf")
fun <T> fireUpdate(value: T, body: (T) -> Unit) = value.fireUpdate(body)

val WindowInsets.Companion.isImeVisible: Boolean
    @Composable
    get() {
        val density = LocalDensity.current
        val ime = WindowInsets.ime
        // Derived state rereads the inset on change; a bottom of 0 pixels means hidden.
        val imeVisible = remember { derivedStateOf { ime.getBottom(density) > 0 } }
        return imeVisible.value
    }
