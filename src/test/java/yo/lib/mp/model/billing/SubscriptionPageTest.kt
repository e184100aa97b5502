package yo.lib.mp.model.billing

import android.content.Intent
import core.ContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import w5.Purchase
import w5.StandInBillingServiceFactory
import yo.lib.mp.model.YoModel

@RunWith(RobolectricTestRunner::class)
class SubscriptionPageTest {
    @Test
    fun opensTheServicesUrlAndThrowsWithoutOne() {
        val app = RuntimeEnvironment.getApplication()
        ContextHolder.setContext(app)
        val factory = StandInBillingServiceFactory()
        YoModel.billingServiceFactory = factory
        // Started only after the factory is set, as YoModel's billingServiceFactory requires.
        val controller = BillingController().also { it.start() }
        factory.createBillingService("play").setSubscriptionUrl("unlimited_yearly", "https://store.test/sub")
        controller.openSubscriptionPage(Purchase("unlimited_yearly"))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://store.test/sub", intent.dataString)
        // No URL was set for "unlimited_monthly", so opening its page must throw.
        assertThrows(IllegalStateException::class.java) { controller.openSubscriptionPage(Purchase("unlimited_monthly")) }
    }
}
