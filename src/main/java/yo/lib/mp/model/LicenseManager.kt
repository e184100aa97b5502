package yo.lib.mp.model

import rs.core.event.Event
import rs.core.event.ValueEvent
import yo.lib.mp.model.billing.BillingModel

class LicenseManager(val billingModel: BillingModel?) {
    /** Dual mode: a Play build also checks RuStore purchases. */
    var toCheckRustorePurchasesInPlay = false

    var isTrial = false
        private set

    /** Fired with the Play currency when it becomes known or changes. */
    val playCurrency = ValueEvent<String?>()

    /** The currency Play bills this user in, e.g. "RUB". */
    var playCurrencyCode: String? = null
        set(value) {
            if (field == value) return
            field = value
            playCurrency.fire(value)
        }

    val onUserOriginChange = Event()

    /** The user's origin country code, e.g. "RU". */
    var userOrigin: String? = null
        set(value) {
            if (field == value) return
            field = value
            onUserOriginChange.fire()
        }

    fun discardTrial() {
        isTrial = false
    }

    /** Play does not bill in roubles. */
    fun isPlayBillingBlockedEstimation(): Boolean = playCurrencyCode == "RUB"
}
