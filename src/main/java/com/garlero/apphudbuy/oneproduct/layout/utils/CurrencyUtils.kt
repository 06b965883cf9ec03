/*
 * Turns ISO 4217 currency codes into display symbols in two independent ways. toCurrencyLocale
 * asks java.util.Currency for the symbol under the default locale, while toCurrency looks the code
 * up in a fixed table that ignores locale. They share no state and neither calls the other, so one
 * code can give different text from each. A null receiver becomes US dollars in the first function
 * and an empty string in the second.
 */
package com.garlero.apphudbuy.oneproduct.layout.utils

import java.util.Currency
import java.util.Locale

/**
 * Returns the currency symbol as a string, in the default locale
 * (via [Locale.getDefault]).
 *
 * If no currency is provided, it returns the symbol for the US dollar
 * by default.
 *
 * @receiver The currency code, as an ISO 4217 alphabetic code, such as
 * "USD" or "JPY".
 * @return The currency symbol as a string.
 */
fun String?.toCurrencyLocale(): String {
    // The locale is read fresh on every call, so a change to the default locale shows up on the
    // next call.
    val locale =
        Locale.getDefault()
    // Currency.getInstance throws IllegalArgumentException for a code it does not recognise, such
    // as "usd" in lower case, "XYZ" or an empty string, and the exception reaches the caller. Only
    // a null receiver falls back to US dollars.
    val currency = this?.let { Currency.getInstance(it) } ?: Currency.getInstance("USD")
    // getSymbol gives the symbol as written in the given locale and returns the ISO code itself
    // when no symbol can be determined for that locale.
    return currency.getSymbol(locale)
}

/**
 * Maps a code through a fixed, case-sensitive table, never touching the locale or
 * java.util.Currency, so it cannot throw. Many codes share one symbol; USD, CAD and AUD all give
 * "$", so the result alone cannot identify the currency.
 */
fun String?.toCurrency(): String {
    // Seeding result with the receiver makes any code missing from the table come back unchanged.
    // For example, "XYZ" returns "XYZ", "usd" returns "usd", and null returns an empty string.
    var result = this ?: ""
    // The when has no else branch, so an unmatched value leaves the seeded result in place.
    // Supporting another currency needs only one more branch.
    when(this) {
        "AED" -> result = "د.إ"
        "AFN" -> result = "؋"
        "ALL" -> result = "Lek"
        "AMD" -> result = "֏"
        "ANG" -> result = "ƒ"
        "AOA" -> result = "Kz"
        "ARS" -> result = "$"
        "AUD" -> result = "$"
        "AWG" -> result = "ƒ"
        "AZN" -> result = "₼"
        "BAM" -> result = "KM"
        "BBD" -> result = "$"
        "BDT" -> result = "৳"
        "BGN" -> result = "лв"
        "BHD" -> result = "ب.د"
        "BIF" -> result = "Fr"
        "BMD" -> result = "$"
        "BND" -> result = "$"
        "BOB" -> result = "\$b"
        "BRL" -> result = "R$"
        "BSD" -> result = "$"
        "BTN" -> result = "Nu."
        "BWP" -> result = "P"
        "BYN" -> result = "Br"
        "BZD" -> result = "BZ$"
        "CAD" -> result = "$"
        "CDF" -> result = "Fr"
        "CHF" -> result = "CHF"
        "CLP" -> result = "$"
        "CNY" -> result = "¥"
        "COP" -> result = "$"
        "CRC" -> result = "₡"
        "CUP" -> result = "₱"
        "CVE" -> result = "Esc"
        "CZK" -> result = "Kč"
        "DJF" -> result = "Fr"
        "DKK" -> result = "kr"
        "DOP" -> result = "RD$"
        "DZD" -> result = "د.ج"
        "EGP" -> result = "£"
        "ERN" -> result = "Nfk"
        "ETB" -> result = "Br"
        "EUR" -> result = "€"
        "FJD" -> result = "$"
        "FKP" -> result = "£"
        "GBP" -> result = "£"
        "GEL" -> result = "₾"
        "GGP" -> result = "£"
        "GHS" -> result = "¢"
        "GIP" -> result = "£"
        "GMD" -> result = "D"
        "GNF" -> result = "Fr"
        "GTQ" -> result = "Q"
        "GYD" -> result = "$"
        "HKD" -> result = "$"
        "HNL" -> result = "L"
        "HRK" -> result = "kn"
        "HTG" -> result = "G"
        "HUF" -> result = "Ft"
        "IDR" -> result = "Rp"
        "ILS" -> result = "₪"
        "IMP" -> result = "£"
        "INR" -> result = "₹"
        "IQD" -> result = "ع.د"
        "IRR" -> result = "﷼"
        "ISK" -> result = "kr"
        "JEP" -> result = "£"
        "JMD" -> result = "J$"
        "JOD" -> result = "د.ا"
        "JPY" -> result = "¥"
        "KES" -> result = "Sh"
        "KGS" -> result = "лв"
        "KHR" -> result = "៛"     // "₭" is for LAK
        "KPW" -> result = "₩"
        "KRW" -> result = "₩"
        "KWD" -> result = "د.ك"
        "KYD" -> result = "$"
        "KZT" -> result = "лв"
        "LAK" -> result = "₭"
        "LBP" -> result = "£"
        "LKR" -> result = "₨"
        "LRD" -> result = "$"
        "LSL" -> result = "L"
        "LYD" -> result = "ل.د"
        "MAD" -> result = "د.م."
        "MDL" -> result = "L"
        "MGA" -> result = "Ar"
        "MKD" -> result = "ден"
        "MMK" -> result = "K"
        "MNT" -> result = "₮"
        "MOP" -> result = "P"
        "MRU" -> result = "UM"
        "MUR" -> result = "₨"
        "MVR" -> result = "ރ."
        "MWK" -> result = "MK"
        "MXN" -> result = "$"
        "MYR" -> result = "RM"
        "MZN" -> result = "MT"
        "NAD" -> result = "$"
        "NGN" -> result = "₦"
        "NIO" -> result = "C$"
        "NOK" -> result = "kr"
        "NPR" -> result = "₨"
        "NZD" -> result = "$"
        "OMR" -> result = "﷼"
        "PAB" -> result = "B/."
        "PEN" -> result = "S/."
        "PGK" -> result = "K"
        "PHP" -> result = "₱"
        "PKR" -> result = "₨"
        "PLN" -> result = "zł"
        "PYG" -> result = "Gs"
        "QAR" -> result = "﷼"
        "RON" -> result = "lei"
        "RSD" -> result = "Дин."
        "RUB" -> result = "₽"
        "RWF" -> result = "Fr"
        "SAR" -> result = "﷼"
        "SBD" -> result = "$"
        "SCR" -> result = "₨"
        "SDG" -> result = "£"
        "SEK" -> result = "kr"
        "SGD" -> result = "$"
        "SHP" -> result = "£"
        "SLL" -> result = "Le"
        "SOS" -> result = "S"
        "SRD" -> result = "$"
        "STN" -> result = "Db"
        "SYP" -> result = "£"
        "SZL" -> result = "L"
        "THB" -> result = "฿"
        "TJS" -> result = "\u0405\u041c"
        "TMT" -> result = "m"
        "TND" -> result = "د.ت"
        "TOP" -> result = "T$"
        "TRY" -> result = "₺"
        "TTD" -> result = "TT$"
        "TVD" -> result = "$"
        "TWD" -> result = "NT$"
        "TZS" -> result = "Sh"
        "UAH" -> result = "₴"
        "UGX" -> result = "Sh"
        "USD" -> result = "$"
        "UYU" -> result = "\$U"
        "UZS" -> result = "лв"
        "VEF" -> result = "Bs"
        "VND" -> result = "₫"
        "VUV" -> result = "Vt"
        "WST" -> result = "T"
        "XAF" -> result = "Fr"
        "XCD" -> result = "$"
        "XPF" -> result = "Fr"
        "YER" -> result = "﷼"
        "ZAR" -> result = "R"
        "ZMW" -> result = "ZK"
        "ZWD" -> result = "Z$"
    }

    return result
}
