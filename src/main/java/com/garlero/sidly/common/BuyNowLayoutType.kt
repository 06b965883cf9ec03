/*
 * Four layout variants, usually obtained from strings via toBuyNowLayoutType.
 */
package com.garlero.sidly.common

enum class BuyNowLayoutType {
    A, B, C, D
}
