// Stand-in for the stores' billing services (Play, RuStore, Huawei): unpaid unless a test's own call gives it purchases.
package w5

import rs.core.event.Event
import rs.core.task.Task

/** One service per id; it has no purchases, details, offers or URLs of its own. */
class StandInBillingService(override val id: String) : BillingService {
    private val updates = Event()
    private var ready = false
    private var purchases = emptyList<Purchase>()
    private var availableDetails = emptyList<SkuDetails>()
    private var loadedDetails = emptyList<SkuDetails>()
    private var offers = emptyList<Offer>()
    private val subscriptionUrls = HashMap<String, String>()
    var productIds = emptyList<String>()
        private set
    private var queryError: Throwable? = null

    fun setPurchases(purchases: List<Purchase>) {
        this.purchases = purchases
    }

    fun setSkuDetails(details: List<SkuDetails>) {
        availableDetails = details
    }

    fun setOffers(offers: List<Offer>) {
        this.offers = offers
    }

    fun setQueryError(error: Throwable?) {
        queryError = error
    }

    fun setSubscriptionUrl(sku: String, url: String) {
        subscriptionUrls[sku] = url
    }

    override fun purchases(): List<Purchase> = purchases

    override fun isReady(): Boolean = ready

    override fun skuDetails(): List<SkuDetails> = loadedDetails

    override fun purchaseUpdates(): Event = updates

    override fun setProductIds(ids: List<String>) {
        productIds = ArrayList(ids)
    }

    override fun offers(): List<Offer> = offers

    override fun subscriptionUrl(sku: String): String? = subscriptionUrls[sku]

    override fun queryPurchases(invalidate: Boolean, callback: ((List<Purchase>, Throwable?) -> Unit)?) {
        ready = true
        callback?.invoke(purchases, queryError)
        updates.fire()
    }

    override fun whenReady(callback: (Boolean) -> Unit) = callback(ready)

    override fun loadSkuDetails(invalidate: Boolean): Task {
        return object : Task() {
            override fun doStart() {
                loadedDetails = availableDetails.filter { it.sku() in productIds }
                done()
            }
        }
    }
}

/** Makes one StandInBillingService per id and keeps it, so a test can reach it. */
class StandInBillingServiceFactory : BillingServiceFactory {
    private val services = HashMap<String, StandInBillingService>()

    override fun createBillingService(id: String): StandInBillingService = services.getOrPut(id) { StandInBillingService(id) }
}
