package yo.lib.mp.model

import w5.BillingServiceFactory
import yo.lib.mp.model.billing.BillingModel

/** The app's model: one instance of each part. */
object YoModel {
    val billingModel = BillingModel()
    val remoteConfig = RemoteConfig()
    val licenseManager = LicenseManager(billingModel)

    /** Creates the stores' billing services; set by the app's start before the billing controller starts. */
    var billingServiceFactory: BillingServiceFactory? = null
}
