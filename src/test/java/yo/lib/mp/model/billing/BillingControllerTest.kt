package yo.lib.mp.model.billing

import J4.BuildFlags
import P4.BillingFeatures
import P7.StoreConfig
import P7.StoreType
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import w5.BillingServiceIds
import w5.Offer
import w5.OfferPhase
import w5.Purchase
import w5.SkuDetails
import w5.StandInBillingServiceFactory
import yo.lib.mp.model.YoModel
import java.io.ByteArrayOutputStream
import java.io.PrintStream

class BillingControllerTest {
    /**
     * The tests rely on the factory handing out one service per id, so the controller and these
     * fields share the same objects.
     */
    private val factory = StandInBillingServiceFactory()
    private val play = factory.createBillingService(BillingServiceIds.play())
    private val rustore = factory.createBillingService(BillingServiceIds.rustore())
    private val model = YoModel.billingModel

    @Before
    fun reset() {
        StoreConfig.store = StoreType.PLAY_STORE
        BuildFlags.isTest = false
        BillingFeatures.isEnabled = true
        YoModel.licenseManager.toCheckRustorePurchasesInPlay = false
        YoModel.licenseManager.playCurrencyCode = null
        YoModel.licenseManager.userOrigin = null
        model.selectedServiceId = null
        // Null clears each key, so the controller uses its default product ids.
        listOf("month_sku", "year_sku", "sale_year_sku").forEach { YoModel.remoteConfig.setString(it, null) }
    }

    private fun start(): BillingController {
        // The factory goes on the global model before any controller is created.
        YoModel.billingServiceFactory = factory
        return BillingController().also { it.start() }
    }

    @Test
    fun startAttachesThePreferredServiceUnpaid() {
        var starts = 0
        YoModel.billingServiceFactory = factory
        val controller = BillingController()
        controller.onStart.listen { starts++ }
        controller.start()
        assertEquals(1, starts)
        assertEquals("play", controller.service.id)
        // With no remote config, play is asked for these three default subscription ids.
        assertEquals(listOf("unlimited_monthly", "unlimited_yearly", "yearly_40_off"), play.productIds)
        assertNull(model.purchase)
        // The purchase load during start leaves no purchase but marks purchases as updated.
        assertTrue(model.werePurchasesUpdated)
    }

    @Test
    fun aGivenPurchaseBecomesTheModelsPurchaseWhileBillingIsEnabled() {
        val controller = start()
        // Only a subscription id becomes the model's purchase; "coins" is ignored, and losing the
        // yearly one clears the purchase.
        play.setPurchases(listOf(Purchase("unlimited_yearly"), Purchase("coins")))
        controller.requestPurchases(true)
        assertEquals("unlimited_yearly", model.purchase?.sku())
        assertTrue(model.isUnlimitedSubscribed)
        play.setPurchases(listOf(Purchase("coins")))
        controller.requestPurchases(true)
        assertNull(model.purchase)
        // With billing features off, even a subscription purchase is not taken.
        BillingFeatures.isEnabled = false
        play.setPurchases(listOf(Purchase("unlimited_monthly")))
        controller.requestPurchases(true)
        assertNull(model.purchase)
        BillingFeatures.isEnabled = true
        // The query error is printed to standard output, captured here and restored in finally so
        // a failing call cannot leave System.out redirected.
        play.setQueryError(Exception("down"))
        val out = ByteArrayOutputStream()
        val stdout = System.out
        System.setOut(PrintStream(out))
        try {
            controller.requestPurchases(true)
        } finally {
            System.setOut(stdout)
        }
        assertTrue(out.toString().contains("Purchases load error: down"))
    }

    @Test
    fun skuDetailsTaskLoadsDetailsAndTheIntroFlagFollows() {
        val controller = start()
        // The flag reads true before details load, and false after details for unlimited_yearly
        // load and purchases are requested again.
        assertTrue(model.hasUserTriedIntroductorySubscription)
        play.setSkuDetails(listOf(SkuDetails("unlimited_yearly", "0.99")))
        // The callback receives the task and has to start it itself.
        controller.requestSkuDetailsTask(true) { it.start() }
        assertEquals("unlimited_yearly", play.skuDetails().single().sku())
        controller.requestPurchases(false)
        assertFalse(model.hasUserTriedIntroductorySubscription)
    }

    @Test
    fun discountIsGrantedWithoutOfferOrWithAnIntroPhaseFirst() {
        val controller = start()
        // With no offers yet the discount counts as granted.
        assertTrue(controller.isDiscountStillGranted())
        // Granted only when the first phase of yearly_40_off is intro: base alone or trial first
        // gives false.
        for ((types, granted) in listOf(listOf("base") to false, listOf("intro", "base") to true, listOf("trial", "base") to false)) {
            play.setOffers(listOf(Offer("yearly_40_off", types.map { OfferPhase(it) })))
            assertEquals(granted, controller.isDiscountStillGranted())
        }
    }

    @Test
    fun currencyChangeReattachesUnlessAServiceWasSelected() {
        // Origin is set before start and currency after, so the move to rustore comes from the
        // currency change itself.
        YoModel.licenseManager.userOrigin = "RU"
        val controller = start()
        YoModel.licenseManager.playCurrencyCode = "RUB"
        assertEquals("rustore", controller.service.id)
        // Reattaching also requests the rustore list, which holds the lifetime product.
        assertTrue("unlimited_lifetime" in rustore.productIds)
        // Once a service is selected, a new currency no longer moves the controller.
        model.selectedServiceId = "rustore"
        YoModel.licenseManager.playCurrencyCode = "USD"
        assertEquals("rustore", controller.service.id)
    }

    @Test
    fun remoteConfigDefaultsAndEmptyValues() {
        // Empty values drop those slots instead of falling back, leaving only year_a.
        YoModel.remoteConfig.setString("month_sku", "")
        YoModel.remoteConfig.setString("year_sku", "year_a")
        YoModel.remoteConfig.setString("sale_year_sku", "")
        start()
        assertEquals(listOf("year_a"), play.productIds)
        StoreConfig.store = StoreType.RUSTORE
        BuildFlags.isTest = true
        start()
        assertEquals(listOf("test_day_2", "unlimited_lifetime"), rustore.productIds)
    }

    @Test
    fun storeToService() {
        // BETA is served by play, like the play store.
        val cases = mapOf(StoreType.RUSTORE to "rustore", StoreType.HUAWEI to "huawei", StoreType.BETA to "play")
        for ((store, id) in cases) {
            StoreConfig.store = store
            assertEquals(id, start().service.id)
        }
        StoreConfig.store = StoreType.PLAY_STORE
        // On the play store, origin RU with RUB picks rustore, and a selected service overrides
        // both.
        YoModel.licenseManager.userOrigin = "RU"
        YoModel.licenseManager.playCurrencyCode = "RUB"
        assertEquals("rustore", start().service.id)
        model.selectedServiceId = "huawei"
        assertEquals("huawei", start().service.id)
    }

    @Test
    fun dualModeRustorePurchaseWins() {
        // In this mode the service stays play, but the rustore yearly purchase is recorded over
        // play's monthly one.
        YoModel.licenseManager.toCheckRustorePurchasesInPlay = true
        play.setPurchases(listOf(Purchase("unlimited_monthly")))
        rustore.setPurchases(listOf(Purchase("unlimited_yearly")))
        val controller = start()
        assertEquals("play", controller.service.id)
        assertEquals("unlimited_yearly", model.purchase?.sku())
    }
}
