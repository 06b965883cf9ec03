/*
 * Maps a grid index to a key by applying the key function to the item at that index. The index
 * must lie within the items list.
 */
package com.garlero.choosemedia.gallery

class ItemKeyLookup(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>,
) : Function1<Int, Any> {

    override fun invoke(index: Int): Any = key.invoke(items[index])

}
