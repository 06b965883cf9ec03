/*
 * Returns the name of the given DirectionModel's direction, e.g. for use as a key.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import com.garlero.sidly.model.DirectionModel

object DirectionNameOf8 : (DirectionModel) -> String {
    override fun invoke(it: DirectionModel): String = it.direction.name
}
