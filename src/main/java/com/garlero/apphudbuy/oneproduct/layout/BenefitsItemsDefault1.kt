/*
 * Ignores its argument and always returns null, whatever it is given.
 */
package com.garlero.apphudbuy.oneproduct.layout

import kotlin.jvm.internal.Lambda

object BenefitsItemsDefault1 : Lambda<Void?>(1), (Any?) -> Void? {
    override fun invoke(it: Any?): Void? = null
}
