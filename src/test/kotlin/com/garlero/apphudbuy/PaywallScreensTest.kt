/*
 * Renders the promo layout and the one-product paywall layout with paywall data taken from the
 * billing wrapper and converted as the app does. Each test checks the visible prices and that a
 * button hands the expected product id and offer token to its callback. Callbacks only record into
 * local variables, so the assertions read them right after the clicks.
 */
package com.garlero.apphudbuy

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import com.garlero.apphudbuy.apphudwrapper.impl.ApphudWrapperImpl
import com.garlero.apphudbuy.domain.PayWallData
import com.garlero.apphudbuy.domain.converter.impl.ApphudPaywalltoPaywallDataConverterImpl
import com.garlero.apphudbuy.oneproduct.AppFeedback
import com.garlero.apphudbuy.oneproduct.layout.BuyNowPromo
import com.garlero.apphudbuy.oneproduct.layout.BuyNowUIData
import com.garlero.apphudbuy.oneproduct.layout.OneProductBuyNowLayout
import com.garlero.apphudbuy.oneproduct.layout.PromoBuyNowUIData
import com.ixnerex.localize.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaywallScreensTest {
    /**
     * Not a rule on its own: it runs only as the inner rule of the chain below, after the activity
     * is registered.
     */
    private val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(compose)

    private fun paywall(id: String): PayWallData {
        // The paywalls are read right after init, so they must already be filled by then; first
        // fails if no paywall has the given identifier.
        val wrapper = ApphudWrapperImpl(compose.activity).apply { init(compose.activity, "api-key", false) }
        return ApphudPaywalltoPaywallDataConverterImpl().toPaywallData(wrapper.paywalls.value.first { it.identifier == id })
    }

    @Test
    fun promoShowsTheTaggedDiscountAndBuysItsOffer() {
        var bought: Pair<String, String?>? = null
        var closed = false
        val promo = paywall(ApphudBillingViewModel.PROMO_PAYWALL)
        compose.setContent {
            BuyNowPromo(
                purchasesData = promo,
                onPurchase = { product, token -> bought = product.productId to token },
                onClose = { closed = true },
                uiData = PromoBuyNowUIData(
                    arrayOf(0f to Color.Black, 1f to Color.Black), com.garlero.apphudbuy.R.raw.promo_buy,
                    0.5f, ContentScale.FillWidth, arrayOf(R.string.sidly_buy_now_bonus_4)
                ),
            )
        }
        // The 50 in the headline is the tagged discount of the promo offer.
        compose.onNodeWithText("Get PRO with 50% off").assertExists()
        // The full price is shown beside the discounted yearly price, and 19.99 is about half of
        // 39.99.
        compose.onNodeWithText("$39.99").assertExists()
        compose.onNodeWithText("$19.99 / year").assertExists()
        compose.onNodeWithText("Activate discount").performClick()
        // The click passes the promo product together with the token of its discounted offer.
        assertEquals("sidly_yearly_promo" to "sidly_yearly_promo:yearly:promo50", bought)
        // Closing only calls onClose; the one-time discount flag is checked afterwards.
        compose.onNodeWithContentDescription("close icon").performClick()
        assertTrue(closed)
        // The flag is read through a suspend call, so each poll blocks on it, for up to 5 seconds.
        compose.waitUntil(5_000) { runBlocking { compose.activity.isOneTimeDiscountBuyNowShown() } }
    }

    @Test
    fun oneProductPaywallOffersTheTrialAndBuysIt() {
        var bought: Pair<String, String?>? = null
        val data = paywall(ApphudBillingViewModel.ONBOARDING_PAYWALL)
        compose.setContent {
            OneProductBuyNowLayout(
                onMakePurchase = { product, token -> bought = product.productId to token },
                buyNowUIData = BuyNowUIData(
                    videoBgColor = Color.Black,
                    headerResId = R.string.sidly_buynow_header,
                    titleResId = R.string.onboarding_buy_title,
                    benefitItems = mapOf(com.garlero.sidly.R.drawable.ic_buy_now_item_1 to R.string.onboarding_buy_bonus_item_0),
                    downloadsTextResId = R.string.iap_install_title,
                    videoResId = com.garlero.sidly.R.raw.step_4,
                    reviewsTextResId = R.string.iap_title,
                    feedBacks = listOf(AppFeedback(R.string.sidly_feed_back_name_1, R.string.sidly_feed_back_text_1, R.string.sidly_feed_back_country_1)),
                    trialTimelineIconsIds = listOf(com.garlero.sidly.R.drawable.ic_buy_now_item_5),
                    appLogoResId = com.garlero.sidly.R.drawable.ic_buy_now_item_6,
                    bottomTextResId = R.string.iap_footer,
                    buttonBottomPadding = 16.dp,
                    privacyUrl = "https://example.org/privacy", termsUrl = "https://example.org/terms", helpUrl = "https://example.org/help",
                ),
                data = data,
                buyNowTryForFreeTextOnButtonEnabled = true,
            )
        }
        // With buyNowTryForFreeTextOnButtonEnabled set, the trial wording shows both in the price
        // line and on the button.
        compose.onNodeWithText("Free trial, then $39.99 / year").assertExists()
        compose.onNodeWithText("How your free trial works").assertExists()
        compose.onNodeWithText("Start free trial").performClick()
        // The onboarding paywall's yearly product is bought with its trial offer's token, not the
        // base plan's token.
        assertEquals("sidly_yearly" to "sidly_yearly:yearly:trial7d", bought)
    }
}
