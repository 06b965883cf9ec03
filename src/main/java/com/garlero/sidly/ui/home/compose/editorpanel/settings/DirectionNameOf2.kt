/*
 * Maps a DirectionModel to the name of its direction property.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import com.garlero.sidly.model.DirectionModel

object DirectionNameOf2 : (DirectionModel) -> String {
    override fun invoke(it: DirectionModel): String = it.direction.name
}
