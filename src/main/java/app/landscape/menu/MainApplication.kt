package app.landscape.menu

import android.app.Application
import core.ContextHolder
import w5.StandInBillingServiceFactory
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.billing.BillingController

/** The app's process start: sets the app context and starts the one billing controller on the billing stand-in. */
class MainApplication : Application() {
    lateinit var billingController: BillingController
        private set

    override fun onCreate() {
        super.onCreate()
        ContextHolder.setContext(this)
        YoModel.billingServiceFactory = StandInBillingServiceFactory()
        billingController = BillingController()
        billingController.start()
    }
}
