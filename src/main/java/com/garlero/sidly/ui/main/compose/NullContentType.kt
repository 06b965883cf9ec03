/*
 * Content-type function that returns null for every input, whatever the item.
 */
package com.garlero.sidly.ui.main.compose

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(obj: Any?): Nothing? = null
}
