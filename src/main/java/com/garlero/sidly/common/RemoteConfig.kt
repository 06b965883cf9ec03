/*
 * Exposes remote settings as flows and parses strings into the variant enums without regard to
 * case.
 */
package com.garlero.sidly.common

import java.util.Locale

import kotlinx.coroutines.flow.Flow

interface RemoteConfig {
    val buyNowType: Flow<BuyNowType>
    val buyNowLayoutType: Flow<BuyNowLayoutType>

    val appleApiToken: Flow<String>
}

fun String.toBuyNowType(): BuyNowType {
    // Locale.US keeps lowercasing locale-independent; empty or unknown input falls back to A, e.g.
    // "B" gives B, "x" gives A.
    return when (lowercase(Locale.US)) {
        "a" -> BuyNowType.A
        "b" -> BuyNowType.B
        "c" -> BuyNowType.C
        "d" -> BuyNowType.D
        else -> BuyNowType.A
    }
}

/**
 * Same mapping and A fallback as toBuyNowType.
 */
fun String.toBuyNowLayoutType(): BuyNowLayoutType {
    return when (lowercase(Locale.US)) {
        "a" -> BuyNowLayoutType.A
        "b" -> BuyNowLayoutType.B
        "c" -> BuyNowLayoutType.C
        "d" -> BuyNowLayoutType.D
        else -> BuyNowLayoutType.A
    }
}
