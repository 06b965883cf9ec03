/*
 * The two easing modes that an AnimDirection entry can carry.
 */
package com.garlero.sidly.model

enum class InterpolateMode {
    ACCELERATE_DECCELERATE, LINEAR
}
