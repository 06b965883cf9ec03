/*
 * Click handler bound to one DirectionModel; each invocation passes that captured model to
 * setDirection.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import com.garlero.sidly.model.DirectionModel

private class DirectionSetClick9(
    private val setDirection: (DirectionModel) -> Unit,
    private val model: DirectionModel,
) : () -> Unit {
    override fun invoke() {
        setDirection(model)
    }
}
