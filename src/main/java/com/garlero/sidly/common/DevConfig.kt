/*
 * Fixed development flags; byPassOneFree copies useDebug, so all are false.
 */
package com.garlero.sidly.common

object DevConfig {
    val useDebug = false
    val paidUser = false
    val byPassOneFree = useDebug
    val resetLifetime = false
}
