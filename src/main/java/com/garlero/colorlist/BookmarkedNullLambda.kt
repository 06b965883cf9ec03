/*
 * A shared function object that ignores its argument and always returns null.
 */
package com.garlero.colorlist

object BookmarkedNullLambda : Function1<Any?, Any?> {
    public override fun invoke(item: Any?): Any? {
        return null
    }
}
