/*
 * Runs the billing view model, the premium gate, the free-use counter and the consent flow against
 * the billing SDK as this test setup provides it, where no purchase succeeds and premium changes
 * only through setPremiumAccessForTests. Asynchronous work is flushed with idle after each step.
 * Because Apphud is a single object shared by every test in the JVM, premium access is reset to
 * unpaid after each test.
 */
package com.garlero.apphudbuy

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.apphud.sdk.Apphud
import com.apphud.sdk.setPremiumAccessForTests
import com.apphud.sdk.domain.ApphudPurchaseResult
import com.garlero.apphudbuy.apphudwrapper.impl.ApphudWrapperImpl
import com.garlero.apphudbuy.domain.converter.impl.ApphudPaywalltoPaywallDataConverterImpl
import com.garlero.sidly.common.RemoteConfigImpl
import com.garlero.sidly.ui.buy.compose.SidlyAdsConfig
import com.garlero.sidly.ui.buy.compose.SidlyBillingConfig
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val remoteConfig = RemoteConfigImpl()

    /**
     * Twenty looper passes with short sleeps, so work posted from other threads within about 200
     * ms still runs before the assertions.
     */
    private fun idle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun billingVm(): ApphudBillingViewModel {
        // The wrapper must be initialised with the activity before the view model is built on it;
        // the idle afterwards lets the view model's first paywall and premium loads land.
        val wrapper = ApphudWrapperImpl(app).apply { init(activity, "api-key", false) }
        return ApphudBillingViewModel(app, SidlyBillingConfig(remoteConfig), wrapper, ApphudPaywalltoPaywallDataConverterImpl())
            .also { idle() }
    }

    @After
    fun unpaid() = Apphud.setPremiumAccessForTests(false)

    @Test
    fun paywallsShowOffersButAPurchaseLeavesTheUserNonPremium() {
        val vm = billingVm()
        assertFalse(vm.userPremium.value)
        assertTrue(vm.showAfterOnboardingBuyNow.value)
        assertTrue(vm.showDiscountBuyNow.value)
        assertEquals(1, vm.paywallAfterOnboardingShortData.value!!.subsProducts.size)
        // The promo paywall must hold exactly one product; its 50 comes from the discount tag of
        // that product's first offer.
        assertEquals(50, vm.subsForPromoPaywall.value!!.subsProducts.values.single().getTagDiscountPercent())

        val main = vm.paywallData.value!!
        val offer = main.subsProducts.entries.first()
        var result: ApphudPurchaseResult? = null
        // Each main product is expected to have exactly one offer, whose token the purchase call
        // takes.
        vm.purchase(activity, offer.key, offer.value.single().offerToken) { result = it }
        idle()
        assertNotNull(result!!.error)
        assertNull(result!!.purchase)
        assertFalse(vm.userPremium.value)
    }

    @Test
    fun premiumGateRunsForAFreeUseThenSendsToBuy() {
        val freeDownloadVM = FreeDownloadVM(app, SidlyAdsConfig(remoteConfig)).also { idle() }
        var runs = 0
        var buyNow = 0
        // The gate's parts in order: a premium check, a free-use check, spending a free use, and
        // the buy-now action; a local function, so each call builds a fresh gate.
        fun handler() = PremiumFeatureHandler({ false }, { freeDownloadVM.freeUseAvailable.value }, freeDownloadVM::useFreeFeature) { buyNow++ }

        assertTrue(freeDownloadVM.freeUseAvailable.value)
        handler().handle { runs++ }
        // Spending the free use finishes asynchronously, so the looper is flushed before the flag
        // is read.
        idle()
        assertEquals(1 to 0, runs to buyNow)
        assertFalse(freeDownloadVM.freeUseAvailable.value)
        // No idle follows: with the free use gone, the gate calls buy-now at once.
        handler().handle { runs++ }
        assertEquals(1 to 1, runs to buyNow)
        // a premium user always passes, and spends no free use
        PremiumFeatureHandler({ true }, { false }, { error("no free use spent") }) { buyNow++ }.handle { runs++ }
        assertEquals(2 to 1, runs to buyNow)
    }

    @Test
    fun thePremiumGatePassesOnceTheStandInIsPaid() {
        val vm = billingVm()
        Apphud.setPremiumAccessForTests(true)
        // The listener call made by setPremiumAccessForTests reaches userPremium only after the
        // looper runs.
        idle()
        assertTrue(vm.userPremium.value)
        var ran = false
        // The two error lambdas fail the test if a premium user is sent to a free use or to
        // buying.
        PremiumFeatureHandler({ vm.userPremium.value }, { false }, { error("no free use spent") }) { error("no buy now") }
            .handle { ran = true }
        assertTrue(ran)
    }

    @Test
    fun consentFlowEndsWithoutAForm() {
        val vm = ConsentVM(app)
        vm.initConsent(activity)
        idle()
        // The consent status ends as not required, and the dialog flag stays false.
        assertEquals(ConsentInformation.ConsentStatus.NOT_REQUIRED, UserMessagingPlatform.getConsentInformation(app).consentStatus)
        assertFalse(vm.needShowConsentDialog.value)
    }
}
