package yo.lib.mp.model

import w5.BillingServiceFactory
import yo.lib.mp.model.billing.BillingModel
import yo.lib.mp.model.landscape.LandscapeManager
import yo.lib.mp.model.options.Options

/** The app's model: one instance of each part. */
object YoModel {
    val billingModel = BillingModel()
    val remoteConfig = RemoteConfig()
    val licenseManager = LicenseManager(billingModel)
    val options = Options()
    val landscapeManager = LandscapeManager()

    /** Creates the stores' billing services; set by the app's start before the billing controller starts. */
    var billingServiceFactory: BillingServiceFactory? = null
}
