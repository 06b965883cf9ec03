/*
 * Turns a list index into a content type by applying contentType to items[index].
 */
package com.garlero.apphudbuy.oneproduct.layout

import kotlin.jvm.internal.Lambda

class BenefitsItemsContentType3(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items.get(index))
    }
}
