/*
 * Key function that returns null for every item, whatever it is given.
 */
package com.garlero.textedit

internal object FontItemNoKey: (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
