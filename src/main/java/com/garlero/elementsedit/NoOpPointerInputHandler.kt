/*
 * Supplies a pointer input handler whose invoke returns at once, so pointer events get no
 * response.
 */
package com.garlero.elementsedit

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

object NoOpPointerInputHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // no pointer input handling
    }
}
