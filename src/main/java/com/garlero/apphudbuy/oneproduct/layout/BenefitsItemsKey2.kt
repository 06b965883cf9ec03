/*
 * Turns a list index into an item key by applying key to items[index].
 */
package com.garlero.apphudbuy.oneproduct.layout

import kotlin.jvm.internal.Lambda

class BenefitsItemsKey2(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items.get(index))
    }
}
