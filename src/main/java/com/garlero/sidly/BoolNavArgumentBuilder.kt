package com.garlero.sidly

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * [Navigation compose][androidx.navigation.compose] argument builder for [Boolean] arguments
 */

internal object BoolNavArgumentBuilder : (NavArgumentBuilder) -> Unit {
    /**
     * Marks the argument as Boolean so its route value parses as true or false.
     */
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.BoolType
    }
}
