/*
 * Key function that returns null for every item, ignoring its argument.
 */
package com.garlero.sidly.ui.main.compose

private object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
