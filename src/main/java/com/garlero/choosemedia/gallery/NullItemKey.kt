/*
 * Key function that returns null for every item it receives, whatever the input.
 */
package com.garlero.choosemedia.gallery

object NullItemKey : Function1<Any?, Nothing?> {

    override fun invoke(item: Any?): Nothing? = null

}
