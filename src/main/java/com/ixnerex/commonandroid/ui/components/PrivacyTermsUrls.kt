package com.ixnerex.commonandroid.ui.components

/** The privacy policy and terms of use pages a paywall links to. */
data class PrivacyTermsUrls(val privacyUrl: String, val termsUrl: String) {
    companion object {
        val default = PrivacyTermsUrls(
            privacyUrl = "https://garlero.com/privacy",
            termsUrl = "https://garlero.com/terms",
        )
    }
}
