/*
 * Turns a per-item key function into a per-index one, so a lazy list can ask for the key at a
 * position without holding the item itself.
 */
package com.garlero.colorlist

import com.garlero.colorlist.db.BookmarkedColor

public class BookmarkedItemsKey : Function1<Int, Any?> {
    private val key: Function1<BookmarkedColor, Any?>

    private val items: List<BookmarkedColor>

    public constructor(key: Function1<BookmarkedColor, Any?>, items: List<BookmarkedColor>) {
        this.key = key
        this.items = items
    }

    public override fun invoke(index: Int): Any? {
        // The index must be within items, because List.get throws for any position outside it.
        return key.invoke(items.get(index))
    }
}
