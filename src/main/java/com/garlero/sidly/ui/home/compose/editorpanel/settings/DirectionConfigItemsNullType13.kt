/*
 * Supplies a content-type function that ignores its DirectionModel argument and always returns
 * null.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import com.garlero.sidly.model.DirectionModel

internal object DirectionConfigItemsNullType13 : Function1<DirectionModel, Nothing?> {
    override fun invoke(item: DirectionModel): Nothing? {
        return null
    }
}
