/*
 * Turns a per-item content-type function into an index-based one: for each position it looks up
 * that BookmarkedColor and returns whatever contentType gives for it.
 */
package com.garlero.colorlist

import com.garlero.colorlist.db.BookmarkedColor

public class BookmarkedContentType : Function1<Int, Any?> {
    private val contentType: Function1<BookmarkedColor, Any?>

    private val items: List<BookmarkedColor>

    public constructor(contentType: Function1<BookmarkedColor, Any?>, items: List<BookmarkedColor>) {
        this.contentType = contentType
        this.items = items
    }

    public override fun invoke(index: Int): Any? {
        // Relies on items being the same list the lazy layout indexes into.
        return contentType.invoke(items.get(index))
    }
}
