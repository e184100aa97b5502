package w5

import rs.core.event.Event
import rs.core.task.Task

/** A store's billing: its purchases, product details and offers. */
interface BillingService {
    val id: String

    /** The purchases loaded so far; empty means unpaid. */
    fun purchases(): List<Purchase>

    /** Connected, with purchases loaded. */
    fun isReady(): Boolean

    fun skuDetails(): List<SkuDetails>

    /** Fired when purchases() changes, e.g. after a query. */
    fun purchaseUpdates(): Event

    /** The SKUs whose details loadSkuDetails loads. */
    fun setProductIds(ids: List<String>)

    fun offers(): List<Offer>

    /** The store page to manage the subscription, or null when there is none. */
    fun subscriptionUrl(sku: String): String?

    fun queryPurchases(invalidate: Boolean, callback: ((List<Purchase>, Throwable?) -> Unit)? = null)

    /** Calls back with true when the service was ready, false when nothing is loaded yet. */
    fun whenReady(callback: (Boolean) -> Unit)

    /** An unstarted task; once it finishes, skuDetails() holds the details. */
    fun loadSkuDetails(invalidate: Boolean): Task
}

fun interface BillingServiceFactory {
    /** A service whose id is the given id. */
    fun createBillingService(id: String): BillingService
}
