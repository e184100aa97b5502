/*
 * Picks one billing service for the current store and attaches it, then keeps the shared billing
 * model in step with the purchases that service reports. In the mode where RuStore purchases are
 * checked inside a Play build, it also merges purchases from both the Play and RuStore services.
 * start() must run first: it attaches the selected or preferred service, hooks purchase updates
 * and issues the first queries. It also listens for currency and user-origin changes, which can
 * swap the service through updateService. Services are created lazily and cached per id, so every
 * request for an id reuses one instance.
 */
package yo.lib.mp.model.billing

import J4.BuildFlags

import P4.BillingFeatures

import P7.StoreConfig
import P7.StoreType

import R4.ErrorReporter

import S4.UrlLauncher

import rs.core.logInfo
import rs.core.severe
import rs.core.event.Event
import rs.core.task.Task
import rs.core.task.TaskList

import w5.BillingService
import w5.BillingServiceIds
import w5.Purchase

import yo.lib.mp.model.YoModel

class BillingController {
    val onStart = Event()
    private var _service: BillingService? = null
    /**
     * Holds services by id. Entries are added by requestService and never removed, so a detached
     * service keeps its state and is reused if it is attached again.
     */
    private var serviceMap = LinkedHashMap<String, BillingService>()

    private var isStarted = false
    val model: BillingModel
        get() = YoModel.billingModel
    /**
     * Throws while no service is attached, for example before start() or after detach().
     */
    val service: BillingService
        get() = checkNotNull(_service)


    /**
     * Builds the SKU list that is handed to setProductIds. A null remote value falls back to a
     * default, and an empty string drops the entry. For example, month_sku null adds
     * "unlimited_monthly", while month_sku "" adds nothing.
     */
    private fun collectProductIds(): ArrayList<String> {
        val result = ArrayList<String>()
        var monthSku: String? = YoModel.remoteConfig.getString("month_sku")
        if (monthSku == null) {
            monthSku = "unlimited_monthly"
        }
        if (monthSku != "") {
            result.add(monthSku)
        }
        var yearSku: String? = YoModel.remoteConfig.getString("year_sku")
        // On RuStore and AppBazar, test builds override the remote yearly SKU whatever its value.
        if (StoreConfig.store== StoreType.RUSTORE && BuildFlags.isTest) {
            yearSku = "test_day_2"
        }
        if (StoreConfig.store== StoreType.APPBAZAR && BuildFlags.isTest) {
            yearSku = "test_day_16"
        }
        // Only a null yearly SKU is reported as an error before it falls back to its default.
        if (yearSku == null) {
            ErrorReporter.report(IllegalStateException("yearSku is null"))
            yearSku = "unlimited_yearly"
        }
        if (yearSku != "") {
            result.add(yearSku)
        }
        // Reads the attached service, so this needs attach() to have set _service first.
        if (StoreConfig.store == StoreType.RUSTORE || service.id == BillingServiceIds.rustore()) {
            result.add(model.lifetimeSku)
        }
        var yearlySale =
            YoModel.remoteConfig.getString("sale_year_sku")
        if (yearlySale == null) {
            yearlySale = "yearly_40_off"
        }
        if (yearlySale != "") {
            var yearSale: String = yearlySale
            result.add(yearSale)
        }
        if (StoreConfig.store== StoreType.HUAWEI) {
            result.add("one_year_40_off")
        }
        return result
    }

    /**
     * In the dual mode, a RuStore purchase takes precedence over a Play one. The purchase is
     * cleared only when both services are ready, so a service that is not yet ready cannot wipe a
     * known purchase. The intro flag is true when the yearly SKU has no details or an empty intro
     * price.
     */
    private val onPurchasesUpdated: () -> Unit = {
        if (YoModel.licenseManager.toCheckRustorePurchasesInPlay) {
            check(StoreConfig.store== StoreType.PLAY_STORE)
            val playService = requestService(BillingServiceIds.play())
            val rustoreService = requestService(BillingServiceIds.rustore())
            var playPurchase = findPurchase(playService.purchases())
            val rustorePurchase = findPurchase(rustoreService.purchases())
            if (rustorePurchase != null) {
                playPurchase = rustorePurchase
            }
            if (playPurchase != null) {
                model.purchase = playPurchase
            } else if (playService.isReady() && rustoreService.isReady()) {
                model.purchase = null
            }
        } else {
            model.purchase = findPurchase(service.purchases())
        }
        val skus = ArrayList(service.skuDetails())
        var introPrice = skus.firstOrNull {
            it.sku() == YoModel.billingModel.yearlySku
        }?.introPrice()
        model.hasUserTriedIntroductorySubscription = introPrice == null || introPrice == ""
        model.apply()
        model.werePurchasesUpdated = true
    }

    /**
     * In the dual mode, attach() added no listener, because start() listens on both services
     * instead, so none is removed here. The model is reset before _service is nulled, since the
     * service getter is still needed above.
     */
    private fun detach() {
        if (!YoModel.licenseManager.toCheckRustorePurchasesInPlay) {
            service.purchaseUpdates().unlisten(onPurchasesUpdated)
        }
        model.purchase = null
        model.hasUserTriedIntroductorySubscription = false
        model.werePurchasesUpdated = false
        model.apply()
        _service = null
    }

    /**
     * Play and Beta builds use Play, unless Play billing is estimated to be blocked under strict
     * Russia rules. Other Russian builds use RuStore, Huawei uses its own service, and everything
     * else uses Play.
     */
    private fun findPreferredServiceId(): String {
        if (StoreConfig.store== StoreType.PLAY_STORE || StoreConfig.store== StoreType.BETA) {
            if (YoModel.licenseManager.isPlayBillingBlockedEstimation() && StoreConfig.isRussiaStrict()) {
                return BillingServiceIds.rustore()
            }
            return BillingServiceIds.play()
        } else if (StoreConfig.isRussia()) {
            return BillingServiceIds.rustore()
        }
        else if (StoreConfig.store== StoreType.HUAWEI) {
            return BillingServiceIds.huawei()
        }
        return BillingServiceIds.play()
    }

    /**
     * Returns the last matching purchase in list order, so [monthly, yearly] yields the yearly
     * one. A lifetime purchase counts only on the Play or RuStore stores.
     */
    private fun findPurchase(purchases: List<Purchase>): Purchase? {
        var result: Purchase? = null
        for (purchase in purchases) {
            val sku = purchase.sku()
            if (sku.contains("monthly") || sku.contains("yearly")
                || sku == "unlimited_lifetime" && (StoreConfig.store== StoreType.PLAY_STORE || StoreConfig.store== StoreType.RUSTORE)
                || sku == "test_inapp_39"
                || sku == "test_day_2"
                || sku == "test_day_16"
            ) {
                result = purchase
            }
        }
        return result
    }

    /**
     * The value is only logged; the service choice is re-evaluated in updateService.
     */
    private fun onPlayCurrencyRubChange(value: String?) {
        logInfo("onPlayCurrencyRubChange(), value=${value}, preferred serviceId=${findPreferredServiceId()}")
        updateService()
    }

    private fun onUserOriginChange() {
        updateService()
    }

    private fun requestService(id: String): BillingService {
        var result = serviceMap[id]
        if (result == null) {
            // The factory must be set by this point, or checkNotNull throws.
            result = checkNotNull(YoModel.billingServiceFactory).createBillingService(id)
            serviceMap[id] = result
        }
        return result
    }

    /**
     * A user-selected service id pins the service. Otherwise the service is swapped only when the
     * preferred id differs from the attached one.
     */
    private fun updateService() {
        if (model.selectedServiceId != null) {
            return
        }
        val preferredServiceId = findPreferredServiceId()
        if (service.id != preferredServiceId) {
            detach()
            attach(preferredServiceId)
        }
    }

    fun attach(serviceId: String) {
        // The service is fetched before detaching, so the old one is still attached if creation
        // throws.
        val service = requestService(serviceId)
        if (isServiceAttached()) {
            detach()
        }
        this._service = service
        service.setProductIds(collectProductIds())
        // A service that is already ready counts as having up-to-date purchases.
        model.werePurchasesUpdated = service.isReady()
        if (!YoModel.licenseManager.toCheckRustorePurchasesInPlay) {
            service.purchaseUpdates().listen(onPurchasesUpdated)
        }
    }

    /**
     * Returns true when there is no yearly_40_off offer and false when the offer has a single
     * phase. Otherwise it is true only when the first phase is intro, e.g. phases [intro, base]
     * give true.
     */
    fun isDiscountStillGranted(): Boolean {
        val offer = service.offers().firstOrNull { it.id() == "yearly_40_off"}
        if (offer != null) {
            val phases = checkNotNull(offer.phases())
            if (phases.size == 1) {
                return false
            }
            return phases[0].type() == "intro"
        }
        return true
    }

    fun isServiceAttached(): Boolean {
        return _service != null
    }

    fun isStarted(): Boolean {
        return this.isStarted
    }

    fun openSubscriptionPage(subscription: Purchase) {
        // Throws if the service gives no URL for this SKU.
        val url = checkNotNull(service.subscriptionUrl(subscription.sku()))
        UrlLauncher.open(url)
    }

    /**
     * Issues a request to purchase service
     *
     * @param invalidate used to invalidate fetched purchases
     */
    fun requestPurchases(invalidate: Boolean) {
        // Does nothing while billing is disabled.
        if (!BillingFeatures.isBillingEnabled()) return
        if (YoModel.licenseManager.toCheckRustorePurchasesInPlay) {
            check(StoreConfig.store== StoreType.PLAY_STORE)
            val playService = requestService(BillingServiceIds.play())
            val rustoreService = requestService(BillingServiceIds.rustore())
            playService.queryPurchases(invalidate)
            // RuStore is re-queried only when invalidating or when the readiness callback passes
            // false.
            rustoreService.whenReady {
                if (invalidate || !it) rustoreService.queryPurchases(invalidate)
            }
        } else service.whenReady {
            // Invalidation is forced when the readiness callback passes false; errors are only
            // logged.
            service.queryPurchases(invalidate || !it) { purchases, error ->
                if (error != null) severe("Purchases load error: ${error.message}")
            }
        }
    }

    fun requestSkuDetailsTask(invalidate: Boolean, onDone: (Task) -> Unit) {
        if (!YoModel.licenseManager.toCheckRustorePurchasesInPlay) {
            // Single mode calls onDone at once with the service's task; the caller is expected to
            // start it.
            onDone(service.loadSkuDetails(invalidate))
        }
        else {
            // In the dual mode, onDone runs inside RuStore's whenReady callback. The task list
            // always holds the Play task and gets the RuStore task only under the same condition
            // as requestPurchases.
            val task = TaskList()
            val playService = requestService(BillingServiceIds.play())
            val rustoreService = requestService(BillingServiceIds.rustore())
            playService.setProductIds(collectProductIds())
            task.add(playService.loadSkuDetails(invalidate))
            rustoreService.whenReady {
                if (invalidate || !it) {
                    rustoreService.setProductIds(collectProductIds())
                    task.add(rustoreService.loadSkuDetails(invalidate))
                }
                onDone(task)
            }
        }
    }

    fun setStarted(value: Boolean) {
        // onStart fires only on an actual change of the flag.
        if (this.isStarted == value) return
        this.isStarted = value
        onStart.fire()
    }

    fun start() {
        this.setStarted(true)
        val selectedServiceId = model.selectedServiceId
        // A stored selection wins over the preference computed for the store.
        attach(selectedServiceId?:findPreferredServiceId())
        // attach() skips listening in the dual mode, so both services are hooked here.
        if (YoModel.licenseManager.toCheckRustorePurchasesInPlay) {
            requestService(BillingServiceIds.play()).purchaseUpdates().listen(onPurchasesUpdated)
            requestService(BillingServiceIds.rustore()).purchaseUpdates().listen(onPurchasesUpdated)
        }

        service.whenReady {
            if (!it) {
                requestPurchases(false)
                requestSkuDetailsTask(false) {
                    it.start()
                }
            } else {
                // When the callback passes true on the Play store, Play is queried directly even
                // if a different service is attached.
                if (StoreConfig.store== StoreType.PLAY_STORE) {
                    // query purchases and load product details from Play
                    val playService = requestService(BillingServiceIds.play())
                    playService.queryPurchases(false)
                    playService.setProductIds(collectProductIds())
                    playService.loadSkuDetails(false).start()
                }
            }
        }

        // These listeners let currency or user-origin changes trigger updateService after start.
        YoModel.licenseManager.playCurrency.listen(::onPlayCurrencyRubChange)
        YoModel.licenseManager.onUserOriginChange.listen(::onUserOriginChange)
    }
}
