/*
 * Renders DoodleControls inside a Material3 Surface, backed by a remembered doodle state and
 * callbacks that do nothing.
 */
package com.garlero.elementsedit.doodle

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garlero.engine.paint.compose.rememberDoodleState

val DoodleControlsSurface = @Composable {
    Surface {
        val doodleState = rememberDoodleState(1080f, 1920f)
        // Remembering the empty lambdas keeps the same instances across recompositions.
        val onAction1 = remember { {} }
        val onAction2 = remember { {} }
        // The first two parameters of DoodleControls keep their defaults
        DoodleControls(state = doodleState, onCancel = onAction1, onApply = onAction2)
    }
}
