/*
 * Builds a paywall by hand, with a weekly plan, a yearly plan that has a trial offer, and a
 * lifetime one-time product, then converts it to the app's paywall data and checks order,
 * selection and the derived prices and discounts. Prices are in micros, a millionth of a currency
 * unit, as Play Billing uses them.
 */
package com.garlero.apphudbuy

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.ProductDetails
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import com.apphud.sdk.domain.PricingPhase
import com.apphud.sdk.domain.PricingPhases
import com.apphud.sdk.domain.SubscriptionOfferDetails
import com.garlero.apphudbuy.domain.GarleroPricingPhase
import com.garlero.apphudbuy.domain.converter.impl.ApphudPaywalltoPaywallDataConverterImpl
import com.garlero.apphudbuy.extensions.getDefaultSelectedOffer
import com.garlero.apphudbuy.extensions.toPriceTextForLifetime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaywallDataTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * A single USD phase of the given period and price in micros; 7_000_000 is 7.00.
     */
    private fun phase(period: String, micros: Long) = PricingPhase(period, "USD", null, micros, 1, 0)
    /**
     * Each offer's token is derived from its id.
     */
    private fun offer(id: String?, tags: List<String>, vararg phases: PricingPhase) =
        SubscriptionOfferDetails(PricingPhases(phases.toList()), "base", id, "token-$id", tags)
    /**
     * A subscription product whose id, name and details id are the same string.
     */
    private fun subs(id: String, vararg offers: SubscriptionOfferDetails) =
        ApphudProduct(id, id, ProductDetails(id, "subs", id, null), offers.toList())

    /**
     * The extra map carries the preselected product and a discount value, which come out of the
     * converter as selected and discount.
     */
    private val paywall = ApphudPaywall(
        "main", "main", mapOf("selected" to "yearly", "discount" to "50"), listOf(
            subs("weekly", offer(null, emptyList(), phase("P1W", 7_000_000))),
            // the offer with an id (the trial) wins over the base plan listed first
            subs("yearly", offer(null, emptyList(), phase("P1Y", 182_500_000)),
                offer("trial", listOf("trial"), phase("P1W", 0), phase("P1Y", 182_500_000))),
            ApphudProduct("lifetime", "lifetime", ProductDetails("lifetime", "inapp", "lifetime",
                ProductDetails.OneTimePurchaseOfferDetails("$59.99", 59_990_000, "USD")), null),
        )
    )

    @Test
    fun convertsOffersAndComparesPricesWithTheShortestPeriod() {
        val data = ApphudPaywalltoPaywallDataConverterImpl().toPaywallData(paywall)
        // Subscription products keep the paywall's order; the lifetime product has no subscription
        // offers and goes to the one-time list instead.
        assertEquals(listOf("weekly", "yearly"), data.subsProducts.keys.map { it.productId })
        assertEquals(listOf("lifetime"), data.oneTimeOffers.keys.map { it.productId })
        assertEquals("yearly", data.selected)
        assertEquals("50", data.discount)

        val yearly = data.subsProducts.values.last().single()
        assertEquals("trial", yearly.offerId)
        assertTrue(yearly.isYearly() && yearly.hasTrial())
        // 0.50 a day against the weekly 1.00 a day
        assertEquals(50, yearly.discount(data))
        // The yearly plan priced at the weekly rate: 365 days at 1.00 a day gives 365.00.
        assertEquals("$365.00", yearly.getFullPriceForDiscount(data))
        // 182.50 a year is 0.50 a day, so seven days cost 3.50.
        assertEquals("$3.50 / week", yearly.additionalPrice(data, app))
        val weekly = data.subsProducts.values.first().single()
        // The weekly plan is the shortest period and has nothing to compare with: no discount and
        // no extra price text.
        assertNull(weekly.discount(data))
        assertEquals("", weekly.additionalPrice(data, app))

        // With selected set to yearly, the default offer belongs to the yearly plan.
        assertEquals("yearly", data.getDefaultSelectedOffer()!!.product.productId)
        val lifetime = data.oneTimeOffers.values.single().single()
        assertEquals("$59.99 once, lifetime access", lifetime.formattedPriceWithCurrency().toPriceTextForLifetime(app))
    }

    @Test
    fun discountPercentComesFromTheFirstOffersDisTag() {
        val converter = ApphudPaywalltoPaywallDataConverterImpl()
        // Wraps a one-product paywall whose only offer carries the given tags and returns that
        // product's offers.
        fun tagged(vararg tags: String) = converter.toPaywallData(
            ApphudPaywall("promo", "promo", null, listOf(subs("y", offer("o", tags.toList(), phase("P1Y", 1)))))
        ).subsProducts.values.single()
        // The number follows the dis prefix; tags without it, such as trial here, are passed over.
        assertEquals(30, tagged("trial", "dis30").getTagDiscountPercent())
        // The tag starts with dis but has no number after it, so there is no percentage.
        assertNull(tagged("discount").getTagDiscountPercent())
        // An empty offer list has no first offer and gives null.
        assertNull(emptyList<com.garlero.apphudbuy.domain.GarleroSubscriptionOfferDetails>().getTagDiscountPercent())
    }

    @Test
    fun bolivianAndMoroccanPricesShowTheirOwnSymbols() {
        // 7_000_000 micros format as 7.00, each with its own currency's symbol in front.
        assertEquals("\$b7.00", GarleroPricingPhase(1, "P1W", null, 7_000_000, "BOB").formattedPriceWithCurrency())
        assertEquals("د.م.7.00", GarleroPricingPhase(1, "P1W", null, 7_000_000, "MAD").formattedPriceWithCurrency())
    }
}
