/*
 * Four purchase variants; withTrial is true only for A and B.
 */
package com.garlero.sidly.common

enum class BuyNowType {
    A, B, C, D;


    fun withTrial(): Boolean {
        return this == A || this == B
    }
}
