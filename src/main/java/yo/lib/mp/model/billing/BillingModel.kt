package yo.lib.mp.model.billing

import J4.BuildFlags
import P7.StoreConfig
import P7.StoreType
import w5.Purchase
import yo.lib.mp.model.YoModel

class BillingModel {
    val lifetimeSku = "unlimited_lifetime"

    /** The yearly SKU that BillingController sends to the store. */
    val yearlySku: String
        get() = when {
            StoreConfig.store == StoreType.RUSTORE && BuildFlags.isTest -> "test_day_2"
            StoreConfig.store == StoreType.APPBAZAR && BuildFlags.isTest -> "test_day_16"
            else -> YoModel.remoteConfig.getString("year_sku") ?: "unlimited_yearly"
        }

    /** The subscription or lifetime purchase; null while unpaid. */
    var purchase: Purchase? = null
    var hasUserTriedIntroductorySubscription = false
    var werePurchasesUpdated = false

    /** The billing service the user chose; null lets the controller choose. */
    var selectedServiceId: String? = null
    var isUnlimitedSubscribed = false
    var isTemporaryUnlocked = false
    var licenseKeyCoupon: String? = null

    /** Commits the purchase just written. */
    fun apply() {
        isUnlimitedSubscribed = purchase != null
    }
}
