/*
 * Hands data to a block at most once per instance.
 */
package com.garlero.sidly.common

class ConsumableValue<T>(val data: T) {
    private var consumed = false

    fun consume(block: (ConsumableValue<T>, T) -> Unit) {
        if (!consumed) {
            consumed = true
            block(this, data)
        }
    }
}
