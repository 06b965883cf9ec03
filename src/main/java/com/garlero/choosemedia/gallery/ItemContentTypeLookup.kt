/*
 * Adapts a content-type function that takes an item to the index-based form a lazy grid asks for.
 */
package com.garlero.choosemedia.gallery

class ItemContentTypeLookup(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {

    /**
     * An index outside the items list throws from the list access.
     */
    override fun invoke(index: Int) =
        contentType(items[index])

}
