/*
 * Scope callback that ignores the given coroutine scope and launches no work.
 */
package com.garlero.sidly

import kotlinx.coroutines.CoroutineScope

internal class EmptyScopeBlock : (CoroutineScope) -> Unit {
    override fun invoke(scope: CoroutineScope) {}
}
