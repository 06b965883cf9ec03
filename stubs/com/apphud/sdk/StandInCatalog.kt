// Part of the Apphud SDK stand-in: its small data set of Play products and Apphud paywalls, as the
// dashboard and the store would serve them (ISO 8601 billing periods, prices in micros, offer tags).
package com.apphud.sdk

import com.android.billingclient.api.ProductDetails
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import com.apphud.sdk.domain.PricingPhase
import com.apphud.sdk.domain.PricingPhases
import com.apphud.sdk.domain.SubscriptionOfferDetails
import org.json.JSONArray
import org.json.JSONObject

internal object StandInCatalog {
    // product: [offerId | null, basePlanId, tags, phases "period price currency cycles"...] or "inapp price"
    private val DATA = """
    {
      "products": {
        "sidly_weekly": {"subs": [
          {"offer": "trial3d", "base": "weekly", "tags": ["trial"], "phases": ["P3D 0 USD 1", "P1W 4.99 USD 0"]},
          {"base": "weekly", "phases": ["P1W 4.99 USD 0"]}]},
        "sidly_monthly": {"subs": [{"base": "monthly", "phases": ["P1M 9.99 USD 0"]}]},
        "sidly_yearly": {"subs": [
          {"offer": "trial7d", "base": "yearly", "tags": ["trial"], "phases": ["P1W 0 USD 1", "P1Y 39.99 USD 0"]},
          {"base": "yearly", "phases": ["P1Y 39.99 USD 0"]}]},
        "sidly_yearly_promo": {"subs": [
          {"offer": "promo50", "base": "yearly", "tags": ["dis50"], "phases": ["P1Y 19.99 USD 1", "P1Y 39.99 USD 0"]},
          {"base": "yearly", "phases": ["P1Y 39.99 USD 0"]}]},
        "sidly_lifetime": {"inapp": "59.99 USD"}
      },
      "paywalls": {
        "main": {"products": ["sidly_weekly", "sidly_yearly", "sidly_lifetime"], "json": {"selected": "sidly_yearly"}},
        "onboarding": {"products": ["sidly_yearly"], "json": {"selected": "sidly_yearly"}},
        "promo": {"products": ["sidly_yearly_promo"], "json": {"discount": "50"}}
      }
    }
    """

    /**
     * Parses DATA afresh on every call, so paywalls and products are always the same fixed set,
     * unlike the Apphud SDK. There, paywalls come from the Apphud dashboard and product details
     * from Google Play.
     */
    fun paywalls(): List<ApphudPaywall> {
        val root = JSONObject(DATA)
        val products = root.getJSONObject("products")
        val paywalls = root.getJSONObject("paywalls")
        return paywalls.keys().asSequence().map { id ->
            val p = paywalls.getJSONObject(id)
            val json = p.getJSONObject("json").let { j -> j.keys().asSequence().associateWith { j.get(it) } }
            val ids = p.getJSONArray("products").strings()
            ApphudPaywall(id, id, json, ids.map { product(it, products.getJSONObject(it)) })
        }.toList()
    }

    private fun product(id: String, p: JSONObject): ApphudProduct {
        val inapp = p.optString("inapp").takeIf { it.isNotEmpty() }?.split(" ")
        val details = ProductDetails(
            id, if (inapp != null) ProductDetails.ProductType.INAPP else ProductDetails.ProductType.SUBS, id,
            inapp?.let { (price, currency) ->
                ProductDetails.OneTimePurchaseOfferDetails(format(price, currency), micros(price), currency)
            },
        )
        val offers = p.optJSONArray("subs")?.let { subs ->
            (0 until subs.length()).map { i ->
                val o = subs.getJSONObject(i)
                val offerId = o.optString("offer").takeIf { it.isNotEmpty() }
                SubscriptionOfferDetails(
                    PricingPhases(o.getJSONArray("phases").strings().map { phase ->
                        val (period, price, currency, cycles) = phase.split(" ")
                        PricingPhase(period, currency, format(price, currency), micros(price), if (cycles == "0") 1 else 2, cycles.toInt())
                    }),
                    o.getString("base"), offerId, "$id:${o.getString("base")}:${offerId ?: "base"}",
                    o.optJSONArray("tags")?.strings() ?: emptyList(),
                )
            }
        }
        return ApphudProduct(id, id, details, offers)
    }

    private fun JSONArray.strings() = (0 until length()).map { getString(it) }
    private fun micros(price: String) = price.toBigDecimal().movePointRight(6).toLong()
    /**
     * Gives "Free" for a zero price and otherwise puts "$" or the currency code before the raw
     * price string. Play Billing instead returns formattedPrice already formatted by the store.
     */
    private fun format(price: String, currency: String) =
        if (micros(price) == 0L) "Free" else (if (currency == "USD") "$" else "$currency ") + price
}
